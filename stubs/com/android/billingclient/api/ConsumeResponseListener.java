// Stand-in for the store billing client's consume listener (1.x API as the app calls it).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
