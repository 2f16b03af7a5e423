/*
 * Wraps a Play Billing client: builds it against the application context, connects it, reconnects
 * after disconnects, and routes query, purchase, consume and setup results into the public
 * callback fields as Response objects. connect() starts a connection only from STOP or
 * DISCONNECTED. billingStateListener maps each setup result to a ServiceState and, on
 * DISCONNECTED, posts reconnectRunnable to the main looper, which spends one retry and calls
 * connect() again. Purchases from updates and synchronous queries pass through filterPurchases,
 * which keeps only signature-verified entries keyed by sku. release() ends the connection, cancels
 * a pending reconnect and detaches listeners, and must be the last call.
 */
package com.dalrania.android.sku;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalrania.android.bi.iab.Iab;
import com.dalrania.android.bi.iab.callbacks.ConsumeListener;
import com.dalrania.android.bi.iab.callbacks.PurchaseListener;
import com.dalrania.android.bi.iab.callbacks.ResponseListener;
import com.dalrania.android.bi.iab.callbacks.SetupListener;
import com.dalrania.android.bi.iab.callbacks.SkuListener;
import com.dalrania.android.bi.iab.callbacks.model.Response;
import com.dalrania.android.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BillingHelper.
 *
 * Note: must call {@link #release} at last.
 */
public final class BillingHelper {

    /**
     * An instance of the Google Play Billing Library
     */
    public BillingClient billingClient;
    /**
     * The callback objects for each method and event in the billing client api
     */
    public PurchaseListener<Map<String, SkuDetails>> skuDetailsListener;
    /**
     * Receives purchase history results from purchaseHistoryResponseListener as a map keyed by
     * sku.
     */
    public SkuListener<Map<String, Purchase>> purchaseHistoryListener;
    /**
     * Receives purchase updates from purchaseUpdatedListener, already filtered by signature.
     */
    public ConsumeListener<Map<String, Purchase>> purchasesListener;
    /**
     * Notified by billingStateListener of setup results and of service disconnection.
     */
    public SetupListener stateListener;
    /**
     * Receives consume results when consumeListener is the listener given to consumePurchase.
     */
    public ResponseListener<String> consumeCallback;

    /**
     * The reconnect budget depends on the context kind: an Activity gets initialRetryCount (1),
     * anything else gets maxRetryCount (5). The client itself always gets the application context.
     */
    private BillingHelper(Context context, String publicKey) {
        this.publicKey = publicKey;
        isActivityContext = context instanceof Activity;
        retryCount = isActivityContext ? initialRetryCount : maxRetryCount;
        mainHandler = new Handler(Looper.getMainLooper());
        Context applicationContext = context.getApplicationContext();
        BillingClient.Builder iabBilder = BillingClient.newBuilder(applicationContext);
        // purchaseUpdatedListener is a field initializer, which Java runs before this constructor
        // body, so it is already non-null here and build() accepts it.
        iabBilder.setListener(purchaseUpdatedListener);
        this.billingClient = iabBilder.build();
    }

    /**
     * Each call builds a new, unconnected helper whose state is STOP.
     */
    public static BillingHelper create(Context context, String publicKey) {
        return new BillingHelper(context, publicKey);
    }

    /**
     * Connect google play billing.
     */
    public final void connect() {
        // Only STOP and DISCONNECTED start a connection. CONNECTING, CONNECTED, UNAVAILABLE and
        // ERROR fall through the switch, so a repeated call while connecting starts nothing and an
        // UNAVAILABLE or ERROR client is left as it is.
        boolean stop = false;
        switch (serviceState) {
            case STOP:
            case DISCONNECTED:
                stop = true;
                break;
        }
        if (stop) {
            // State moves to CONNECTING before startConnection, so a call arriving before the
            // setup result is ignored.
            serviceState = ServiceState.CONNECTING;
            billingClient.startConnection(billingStateListener);
        }
    }

    /**
     * Release all resources.
     */
    public final void release() {
        // prevent automatic reconnect
        this.released.set(true);
        // clear runnable
        mainHandler.removeCallbacks(reconnectRunnable);
        // release connection with google play
        try {
            // endConnection failures are only logged, so the state change and listener detachment
            // below still run.
            if (billingClient != null) billingClient.endConnection();
        } catch (Exception e) {
            Logger.logException(e);
        }
        // change state to stop
        this.serviceState = ServiceState.STOP;
        // release listeners
        this.stateListener = null;
        this.consumeCallback = null;
        this.purchasesListener = null;
        this.skuDetailsListener = null;
    }

    /**
     * Consume purchase.
     *
     * @param purchase The Purchase to be consumed.
     */
    public final void consumePurchase(Purchase purchase, ConsumeResponseListener listener) {
        // A null purchase fails fast here instead of reaching getPurchaseToken.
        if (purchase == null)
            throw new IllegalArgumentException("purchase is null, cannot consume.");

        // Consumption is by purchase token; the result goes to the given listener, so passing
        // consumeListener forwards it to consumeCallback.
        billingClient.consumeAsync(purchase.getPurchaseToken(), listener);
    }

    /**
     * Require activity context.
     */
    public static void requireActivity(Context context, String detail) {
        // Throws with the caller's detail text for any non-Activity context, including null, since
        // instanceof is false for null.
        if (!(context instanceof Activity))
            throw new IllegalArgumentException(detail);
    }

    public ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            // Wraps token and response code; the result is dropped while consumeCallback is null,
            // as it is after release().
            if (BillingHelper.this.consumeCallback != null) {
                BillingHelper.this.consumeCallback.onResponse(new Response<>(purchaseToken, responseCode));
            }
        }
    };

    /**
     * STOP at creation and after release(), CONNECTING while a connection is pending, then one of
     * the remaining states chosen from the setup response code.
     */
    enum ServiceState {
        STOP,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        UNAVAILABLE,
        ERROR
    }

    /**
     * Receives changes of the billing service connection state.
     */
    private final BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(int responseCode) {

            // The listener runs before the state change below, so during onResponse serviceState
            // still holds the value set by connect(), normally CONNECTING.
            Response response = new Response<>(responseCode);
            if (BillingHelper.this.stateListener != null) {
                BillingHelper.this.stateListener.onResponse(response);
            }
            // Billing library codes: -1 (service disconnected) leads to a retry, 0 (OK) connects,
            // 2 and 3 (service or billing unavailable) give UNAVAILABLE, and any other code gives
            // ERROR with no retry.
            switch (response.responseCode) {
                case -1:
                    serviceState = ServiceState.DISCONNECTED;
                    break;
                case 0:
                    serviceState = ServiceState.CONNECTED;
                    // A successful setup restores the full retry budget, so a later disconnect
                    // gets fresh attempts.
                    retryCount = isActivityContext ? initialRetryCount : maxRetryCount;
                    break;
                case 2:
                case 3:
                    serviceState = ServiceState.UNAVAILABLE;
                    break;
                default:
                    serviceState = ServiceState.ERROR;
                    break;
            }
            switch (serviceState) {
                case DISCONNECTED: {
                    // Nothing is scheduled once release() has set released or when the budget is
                    // spent; a non-Activity context allows 5 attempts, 3 seconds apart.
                    if (autoReconnect && !released.get()) {
                        if (retryCount > 0) {
                            // schedule Runnable to reconnect
                            mainHandler.removeCallbacks(reconnectRunnable);
                            // Removing first keeps at most one reconnect pending on the handler;
                            // retryDelaySeconds 3 becomes 3000 ms.
                            mainHandler.postDelayed(reconnectRunnable, TimeUnit.SECONDS.toMillis(retryDelaySeconds));
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            if (BillingHelper.this.stateListener != null) {
                // Unlike setup, a disconnect reports onFinished rather than onResponse.
                BillingHelper.this.stateListener.onFinished();
            }
            // Assigned directly, so the switch below always takes the DISCONNECTED branch and
            // applies the same retry rule as a -1 setup code.
            serviceState = ServiceState.DISCONNECTED;
            switch (serviceState) {
                case DISCONNECTED: {
                    if (autoReconnect && !released.get()) {
                        if (retryCount > 0) {
                            // schedule Runnable to reconnect
                            mainHandler.removeCallbacks(reconnectRunnable);
                            mainHandler.postDelayed(reconnectRunnable, TimeUnit.SECONDS.toMillis(retryDelaySeconds));
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * public key used to check signature.
     */
    private String publicKey;
    private final int initialRetryCount = 1, maxRetryCount = 5, retryDelaySeconds = 3;
    private boolean autoReconnect = true;
    /**
     * stop by default
     */
    ServiceState serviceState = ServiceState.STOP;
    /**
     * whether the instance is released
     */
    private AtomicBoolean released = new AtomicBoolean(false);
    boolean isActivityContext = false;
    /**
     * Remaining reconnect attempts; decremented by reconnectRunnable and reset on a successful
     * setup.
     */
    int retryCount;
    /**
     * handle reconnect task
     */
    private Handler mainHandler;
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Spends one attempt before reconnecting: a budget of 1 drops to 0 here, so a further
            // disconnect posts nothing.
            retryCount--;
            BillingHelper.this.connect();
        }
    };
    private final PurchasesUpdatedListener purchaseUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            if (purchasesListener != null) {
                purchasesListener.onResponse(new Response<>(BillingHelper.this.filterPurchases(purchases), responseCode));
            }
        }
    };
    private SkuDetailsResponse skuDetailsResponseListener = new SkuDetailsResponse();
    private class SkuDetailsResponse implements SkuDetailsResponseListener {
        @Override
        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
            if (skuDetailsListener != null) {
                // Keyed by sku, so a repeated sku keeps the last entry; a null or empty list still
                // reports the response code, with an empty map.
                Map<String, SkuDetails> skus = new HashMap<>();
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    for (SkuDetails detail: skuDetailsList) {
                        skus.put(detail.getSku(), detail);
                    }
                }
                skuDetailsListener.onResponse(new Response<>(skus, responseCode));
            }
        }
    }
    /**
     * Listener to get response whenever you query for past purchases made by the user.
     */
    public PurchaseHistoryResponseListener purchaseHistoryResponseListener = new PurchaseHistoryResponseListener() {
        @Override
        public void onPurchaseHistoryResponse(final int responseCode, final List<Purchase> purchases) {
            // Keyed by sku like filterPurchases but without a signature check; a repeated sku
            // keeps the last purchase.
            if (purchaseHistoryListener != null) {
                Map<String, Purchase> items = new HashMap<>();
                if (purchases != null && !purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        items.put(purchase.getSku(), purchase);
                    }
                }
                purchaseHistoryListener.onResponse(new Response<>(items, responseCode));
            }
        }
    };

    /**
     * Query all purchases synchronously.
     */
    public final
    @NonNull
    Map<String, Purchase> queryPurchases(String type) {
        // Blocking call on the client; a null result is treated as no purchases, giving an empty
        // map rather than null.
        Purchase.PurchasesResult result = billingClient.queryPurchases(type);
        if (result == null) return filterPurchases(null);
        else return filterPurchases(result.getPurchasesList());
    }

    /**
     * Query skus' details, the result is delivered to {@link #skuDetailsListener}.
     *
     * @param skuType INAPP, SUBS
     * @param skuList List of sku
     */
    public final void querySkuDetails(String skuType, List<String> skuList) {
        try {
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setType(skuType);
            paramsBuilder.setSkusList(new ArrayList<>(skuList));
            SkuDetailsParams params = paramsBuilder.build();
            billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener);
        } catch (IllegalArgumentException iae) {
            Logger.logException(iae);
            // Builder rejections are logged and reported synchronously on the calling thread as
            // code 6, the library's error code, so skuDetailsListener still hears back, with an
            // empty map.
            skuDetailsResponseListener.onSkuDetailsResponse(6, null);
        }
    }

    /**
     * Filter out those purchases who's sign is forgery.
     */
    private
    @NonNull
    Map<String, Purchase> filterPurchases(List<Purchase> purchases) {
        Map<String, Purchase> items = new HashMap<>();
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // Checked against publicKey using the raw JSON and its signature; purchases that
                // fail are dropped without notice.
                if (Iab.verifyPurchase(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                    items.put(purchase.getSku(), purchase);
                }
            }
        }
        // Always a new map, empty for null or empty input, so the @NonNull callers can return it
        // directly.
        return items;
    }
}
