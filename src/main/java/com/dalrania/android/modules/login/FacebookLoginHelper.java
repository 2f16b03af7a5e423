/*
 * Wraps Facebook login for a given activity. The constructor makes a CallbackManager, logs out any
 * current Facebook session so each login starts fresh, and registers a callback on the shared
 * LoginManager that forwards success, cancel and error to the caller's LoginCallback. The SDK
 * delivers these results only when the hosting activity hands its onActivityResult data to
 * callbackManager.
 */
package com.dalrania.android.modules.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public final class FacebookLoginHelper {

    Activity activity;
    CallbackManager callbackManager;

    private LoginCallback callback;

    public FacebookLoginHelper(Activity activity, LoginCallback callback) {

        this.activity = activity;
        this.callback = callback;

        // Create an instance of CallbackManager
        callbackManager = CallbackManager.Factory.create();

        // Attach callback to LoginManager
        LoginManager.getInstance().logOut();
        // LoginManager is a singleton, so this registration binds its results to this helper's
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callback.onSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException e) {
                callback.onError(e);
            }
        });

    }

    /**
     * onError receives the FacebookException passed through as a plain Exception.
     */
    public interface LoginCallback {
        /**
         * 登录成功
         */
        void onSuccess(LoginResult result);

        /**
         * 用户取消
         */
        void onCancel();

        /**
         * 登录失败
         */
        void onError(Exception error);
    }

}
