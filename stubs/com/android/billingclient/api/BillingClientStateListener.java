// Stand-in for the store billing client's connection state listener (1.x API as the app calls it).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
