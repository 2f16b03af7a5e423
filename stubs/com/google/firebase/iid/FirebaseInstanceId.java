// Stand-in for the push SDK's instance id: holds this device's push token (none until one is given).
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Stand-in only: the token that getToken hands out from now on. */
    public void setToken(String token) {
        this.token = token;
    }
}
