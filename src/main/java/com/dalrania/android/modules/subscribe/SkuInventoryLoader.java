/*
 * Fetches store details for the configured SKUs in the background as soon as billing setup
 * answers, using a billing helper it builds and connects itself. The setup listener calls load,
 * which runs queryInventory off the calling thread. queryInventory installs a result listener,
 * then sends one store query per SKU type that has ids. onInventoryResult counts results against
 * the number of queries expected and acts only on the last one. The billingHelper field is shared
 * by all three steps and is null once the last result has been handled.
 */
package com.dalrania.android.modules.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.sku.BillingHelper;
import com.dalrania.android.bi.iab.callbacks.SetupListener;
import com.dalrania.android.bi.iab.callbacks.model.Response;
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.NoOpConsumer;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.nano.PSCProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import tools.track.ex.CommonEvent;

/**
 * Loads store details for every configured SKU once billing setup reports back, records success in
 * preferences, and releases its billing helper after the last expected result.
 */
public final class SkuInventoryLoader {

    private BillingHelper billingHelper = null;

    private Context context;

    public SkuInventoryLoader(Context context) {
        this.context = context;
        billingHelper = BillingHelper.create(context, App.getInstance().getResources().getString(R.string.google_pay_key));
        // Field initializers run before the constructor body, so setupListener is already built
        // here even though it is declared below. It is assigned before connect is called, so it is
        // in place when setup reports back.
        billingHelper.stateListener = setupListener;
        billingHelper.connect();
    }

    public void load() {
        try {
            final AtomicInteger atomicInteger = new AtomicInteger();
            // Both consumers ignore what they receive. The work happens inside queryInventory and
            // its result listener, and the emitter is not used to emit anything.
            RxHelper.subscribeAsync(Observable.create(
                    emitter -> queryInventory(atomicInteger, emitter)
                ),
                new NoOpConsumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                    }
                },
                new ErrorLogConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SetupListener setupListener = new SetupListener() {
        @Override
        public void onResponse(Response response) {
            Logger.info("Sku_product", "setupListener:" + response.responseCode);
            // Loads on every setup answer, whatever the response code. If the client is not ready,
            // queryInventory logs and returns without sending a query.
            load();
        }

        @Override
        public void onFinished() {

        }
    };

    private void queryInventory(
        final AtomicInteger atomicInteger, io.reactivex.ObservableEmitter emitter
    ) throws Exception {
        // One result comes per SKU type that has ids, as the loop below sends one query per type.
        final int expected = SkuRepository.countSkuTypes(SkuRepository.getIabSkus());
        // Each call replaces the listener with one bound to this call's fresh counter and expected
        // count, so results are counted against the latest load only. It is set before any query
        // is sent.
        billingHelper.skuDetailsListener = response -> onInventoryResult(atomicInteger, expected, response);

        Logger.info("Sku_product", "postInventoryQuery()");
        if (!billingHelper.billingClient.isReady()) {
            Logger.info("Sku_product", "not ready");
            return;
        }

        for (SkuType skuType : SkuType.values()) {
            SkuRepository.getInstance();
            // The list is read again on every pass. A null entry is skipped, and a later entry
            // with the same sku name replaces an earlier one.
            List<PSCProto.IabSku> skuSamples = SkuRepository.getIabSkus();
            Map<String, PSCProto.IabSku> sampleSku = new HashMap<>();
            for (PSCProto.IabSku sku : skuSamples) {
                if (sku != null) {
                    sampleSku.put(sku.sku, sku);
                }
            }
            List<String> listSkuId;
            if (sampleSku.isEmpty()) {
                // With no configured SKUs, this failure event is traced once for each SkuType
                // value and no query is sent.
                CommonEvent.Show_Page_Payment_Fail.trace("sku_failed");
                listSkuId = new ArrayList<>();
            } else {
                listSkuId = new ArrayList<>();
                for (PSCProto.IabSku sku : sampleSku.values()) {
                    if (TextUtils.equals(sku.type, skuType.toString())) {
                        listSkuId.add(sku.sku);
                    }
                }
            }
            if (!listSkuId.isEmpty()) {
                billingHelper.querySkuDetails(skuType.toString(), listSkuId);
                Logger.info("Sku_product", "postInventoryQuery():" + skuType.toString());
            }
        }
    }

    /**
     * The last expected result releases the helper and nulls it, and later results stop at the
     * null check. Only that response decides the success flag and the tracking event.
     */
    private void onInventoryResult(final AtomicInteger atomicInteger, final int expected, Response response) {
        // Worked example: with subscription and in-app ids configured, expected is 2. The first
        // result only raises the counter to 1; the second raises it to 2 and does the release.
        atomicInteger.getAndIncrement();
        if (billingHelper == null)
            return;

        if (atomicInteger.get() == expected) {
            billingHelper.skuDetailsListener = null;
            billingHelper.release();
            billingHelper = null;
            if (response != null && ((Map<String, Object>) response.data).size() > 0 && response.isSuccess()) {
                ConfigPreferences.getInstance().putBoolean("load_sku_details", true);
                Logger.info("Sku_product", "getSkuDetials success");
                CommonEvent.Show_Page_Payment_Success.trace();
            } else {
                Logger.info("Sku_product", "getSkuDetials failed");
                CommonEvent.Show_Page_Payment_Fail.trace("sku_detail_google_failed");
            }

        }
    }

}
