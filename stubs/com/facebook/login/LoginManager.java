// Stand-in for the sign-in SDK's login manager (provider F).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Logging in starts a login intent for a result; answered RESULT_OK with that intent as data (it
 * carries a local account) it succeeds, RESULT_CANCELED cancels, anything else is an error.
 */
public final class LoginManager {
    public static final int REQUEST_CODE_LOGIN = 4242;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_PERMISSIONS = "permissions";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears only the profile here, while the SDK's logOut also clears the current access token.
     */
    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE_LOGIN, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                callback.onError(new FacebookException("login failed, result " + resultCode));
            } else {
                String userId = data.getStringExtra(EXTRA_USER_ID);
                Profile.setCurrentProfile(new Profile(userId, "Local User"));
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId)));
            }
            return true;
        });
    }

    /**
     * Unlike the SDK, the user id and token are fixed values put in the intent before it starts,
     * not granted after a real login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_USER_ID, "local-facebook-account");
        intent.putExtra(EXTRA_TOKEN, "local-access-token");
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }
}
