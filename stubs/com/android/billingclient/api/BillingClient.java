// Stand-in for the store billing client (1.x API as the app calls it): answers from StandInStore, callbacks posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready = false;
    private volatile boolean ended = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("No context given.");
            if (listener == null) throw new IllegalArgumentException("No purchases updated listener given.");
            return new BillingClient(listener);
        }
    }

    /** Runs the callback later on the main looper, never inside the calling method; none after endConnection. */
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) callback.run();
            }
        });
    }

    /**
     * Setup always answers with the code StandInStore gives and never calls
     * onBillingServiceDisconnected, unlike the library, which binds to the store service and can
     * report a lost connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ended = false;
        final int code = StandInStore.setupResponseCode();
        post(new Runnable() {
            @Override
            public void run() {
                ready = code == 0;
                listener.onBillingSetupFinished(code);
            }
        });
    }

    public void endConnection() {
        ended = true;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(-1, null);
        return new Purchase.PurchasesResult(0, StandInStore.owned(skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final int code = ready ? 0 : -1;
        final List<Purchase> purchases = ready ? StandInStore.owned(skuType) : null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(code, purchases);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = ready ? 0 : -1;
        final List<SkuDetails> details = ready ? StandInStore.details(params.getSkuType(), params.getSkusList()) : null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, details);
            }
        });
    }

    /** 0 when the token was owned, 8 (not owned) otherwise. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int code = !ready ? -1 : StandInStore.consume(purchaseToken) ? 0 : 8;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    /** The flow ends as cancelled (1) unless a test set a purchase for this SKU; -1 when not connected. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code = ready ? 0 : -1;
        final Purchase bought = ready ? StandInStore.takePending(params.getSku(), params.getSkuType()) : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (bought != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(0, Collections.singletonList(bought));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(code == 0 ? 1 : code, null);
                }
            }
        });
        return code;
    }
}
