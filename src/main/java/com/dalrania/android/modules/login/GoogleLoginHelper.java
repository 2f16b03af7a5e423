package com.dalrania.android.modules.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.dalrania.android.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleLoginHelper {

    FragmentActivity activity;

    GoogleApiClient client;

    GoogleSignInCallback callback;

    /**
     * Builds a client for the Google Sign-In API. The result carries an ID token for the client id
     * from resources, plus email and profile.
     */
    public GoogleLoginHelper(FragmentActivity activity, GoogleSignInCallback callback) {

        this.activity = activity;
        this.callback = callback;

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_service_client_id))
                .requestProfile()
                .requestEmail()
                .build();
// Build a GoogleApiClient with access to the Google Sign-In API and the
// options specified by gso.

        client = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    // enableAutoManage connects and disconnects with the activity's lifecycle. An
                    // activity can auto-manage only one such client, so a second helper on the
                    // same activity fails.
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        callback.onConnectionFailed(connectionResult);
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // Signing out on every connect clears the previously chosen account, so
                        // the account picker appears again.
                        Auth.GoogleSignInApi.signOut(client);
                    }

                    // Suspension is ignored.
                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .build();

    }


    /**
     * Sign-in outcomes go to onSignInResult. Connection failures reported by auto-manage go to
     * onConnectionFailed.
     */
    public interface GoogleSignInCallback {
        void onSignInResult(GoogleSignInResult result);

        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
