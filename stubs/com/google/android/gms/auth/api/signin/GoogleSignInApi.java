// Stand-in for the sign-in SDK's sign-in calls (provider G).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in intent carries the local account that a completed sign-in hands back as its result
 * data; a result without it (cancel, null data) fails.
 */
public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "displayName";

    /**
     * The SDK's intent opens the sign-in screen, while here it already carries a fixed local
     * account.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getSignInOptions();
        String clientId = options == null ? "" : options.serverClientId;
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_ID, "local-google-account");
        intent.putExtra(EXTRA_ID_TOKEN, "local-id-token." + clientId);
        if (options == null || options.email) {
            intent.putExtra(EXTRA_EMAIL, "local-user@localhost");
        }
        if (options == null || options.profile) {
            intent.putExtra(EXTRA_NAME, "Local User");
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null, new Status(Status.CANCELED, "sign in canceled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL), null);
        return new GoogleSignInResult(account, new Status(Status.SUCCESS, "success"));
    }

    /**
     * Does nothing here, unlike the SDK, which signs the account out and returns a pending result.
     */
    public void signOut(GoogleApiClient client) {
    }
}
