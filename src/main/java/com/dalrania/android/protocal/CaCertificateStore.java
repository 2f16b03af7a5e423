package com.dalrania.android.protocal;

import android.content.Context;

import java.security.KeyStore;

/**
 * The app's own trust store for the API client. It holds only the certificates added to it, so
 * no https server is trusted by default; plain http does not use it.
 */
public final class CaCertificateStore {

    public static CaCertificateStore instance;

    public KeyStore keyStore;

    public CaCertificateStore(Context context) {
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            keyStore = store;
        } catch (Exception e) {
            keyStore = null;
        }
    }
}
