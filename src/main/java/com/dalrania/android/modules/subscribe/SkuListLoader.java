/*
 * Loads the list of purchasable SKU items and delivers it as a success or error resource.
 * createRequest runs queryGoogleSkus in the background. That method indexes the configured SKUs by
 * name and installs a result listener, then dispatchRequest sends one store query per SKU type
 * that has ids. onGoogleSkuResult merges each store response with the configured entries and emits
 * the combined, sorted list once the expected number of responses has arrived. The subscriber then
 * turns that list into the delivered resource. billingHelper must be set before a request is
 * created, since each step dereferences it.
 */
package com.dalrania.android.modules.subscribe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.SkuDetails;
import com.dalrania.android.sku.BillingHelper;
import com.dalrania.android.sku.SkuItem;
import com.dalrania.android.sku.SkuItemComparator;
import com.dalrania.android.bi.iab.callbacks.model.Response;
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.NoOpConsumer;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.base.loading.Resource;
import com.dalrania.android.modules.base.loading.ResourceLiveData;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import tools.track.ex.CommonEvent;

public final class SkuListLoader extends ResourceLiveData<List<SkuItem>> {

    /**
     * Left null here and package-private. It must be assigned before createRequest runs.
     */
    BillingHelper billingHelper = null;

    @Override public final Disposable createRequest(int callId) {
        return RxHelper.subscribeAsync(Observable.create(this::queryGoogleSkus),
                new NoOpConsumer<List<SkuItem>>() {
                    @Override public void accept(List<SkuItem> skuItems) throws Exception {
                        // The debug flag forces an error even when items arrived. An empty list is
                        // also delivered as an error with no data.
                        if (!DebugFlags.isLoadGoodsFailed()) {
                            if (StringUtils.isNotEmpty(skuItems)) {
                                deliverResult(Resource.success(skuItems), callId);
                            } else {
                                deliverResult(Resource.error(new IllegalStateException(), null), callId);
                            }
                        } else {
                            deliverResult(Resource.error(new IllegalStateException(), null), callId);
                        }
                    }
                },
                new ErrorLogConsumer() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // Anything thrown inside queryGoogleSkus ends up here and is delivered as
                        // an error for the same callId.
                        deliverResult(Resource.error(throwable, null), callId);
                    }
                });
    }

    private void queryGoogleSkus(ObservableEmitter<List<SkuItem>> emitter) throws Exception {
        SkuRepository.getInstance();
        Map<String, PSCProto.IabSku> contentSkus = indexSkusByName(SkuRepository.getIabSkus());
        final AtomicInteger atomicInteger = new AtomicInteger();
        List<SkuItem> allSkuToEmit = new ArrayList<>();
        // One response comes per SKU type that dispatchRequest queries.
        final int expected = billingHelper.billingClient.isReady() ? SkuRepository.countSkuTypes(contentSkus.values()) : 0;

        // Installed before dispatchRequest sends any query. It captures this request's counter,
        // index and result list, so each request gathers its own responses.
        billingHelper.skuDetailsListener = response -> onGoogleSkuResult(atomicInteger, expected, contentSkus, allSkuToEmit, emitter, response);

        dispatchRequest();
        // With no query sent no response comes, so the empty list is emitted at once as an error.
        if (expected == 0) {
            emitter.onNext(allSkuToEmit);
        }
    }

    @SuppressWarnings("unchecked")
    private void onGoogleSkuResult(final AtomicInteger atomicInteger, final int expected,
        final Map<String, PSCProto.IabSku> contentSkus,
        final List<SkuItem> allSkuToEmit, ObservableEmitter<List<SkuItem>> emitter,
        Response response) {
        // Every response counts, failed ones included, and the list is emitted only on the last
        // expected one. Items from all responses are collected into allSkuToEmit.
        atomicInteger.getAndIncrement();
        if (atomicInteger.get() == expected) {
            // Detached on the last expected response, so the helper stops calling into this
            // request's emitter after it.
            billingHelper.skuDetailsListener = null;
        }
        Logger.info("Google Play Skus result isSuccess = " + response.isSuccess() + ", result = "
                + response.data);

        // A response counts as a success only if it is non-null, its data map is not empty and
        // isSuccess holds. A failed response adds nothing to the list.
        if (response != null && ((Map<String, Object>) response.data).size() > 0 && response.isSuccess()) {
            ConfigPreferences.getInstance().putBoolean("load_sku_details", true);
            Logger.info("Sku_product", "getSkuDetials success");
            List<SkuItem> skus = mergeSkus((Map<String, SkuDetails>) response.data, contentSkus);
            allSkuToEmit.addAll(skus);
        }

        // Emit the collected list only after the last expected result has arrived
        if (atomicInteger.get() == expected) {
            // Only the last response decides the failure trace. A failed first response followed
            // by a successful last one is not traced.
            if (response == null || ((Map<String, Object>) response.data).size() <= 0 || !response.isSuccess()) {
                CommonEvent.Show_Page_Payment_Fail.trace("sku_detail_google_failed");
            }

            // mergeSkus sorts each response's items separately, so the combined list is sorted
            // again. For example, sorted subscription items followed by sorted in-app items need
            // not be in order as a whole.
            Collections.sort(allSkuToEmit, new SkuItemComparator());
            emitter.onNext(allSkuToEmit);
        }

    }

    private void dispatchRequest() {
        if (!billingHelper.billingClient.isReady()) {
            return;
        }

        // Follows the same rule as countSkuTypes: only types with at least one configured id get a
        // query, so the number of queries sent matches expected. The index is rebuilt on each
        // pass, with duplicate names collapsed.
        for (SkuType skuType : SkuType.values()) {
            SkuRepository.getInstance();
            Map<String, PSCProto.IabSku> sampleSku = indexSkusByName(SkuRepository.getIabSkus());
            List<String> listSkuId;
            if (sampleSku.isEmpty()) {
                // With no configured SKUs, this is traced once for each SkuType value.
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
            }
        }
    }

    private static List<SkuItem> mergeSkus(final Map<String, SkuDetails> googleSkus,
        final Map<String, PSCProto.IabSku> contentSinglesku) {
        List<SkuItem> skuList = new ArrayList<>();
        // Store results drive the loop, so a store SKU with no configured entry, or with an
        // inactive one, is dropped. Example: the store returns A and B, and the config has A
        // active and B inactive, so the result holds only A merged with its store details.
        for (String skuName : googleSkus.keySet()) {
            PSCProto.IabSku localsku = contentSinglesku.get(skuName);
            if (localsku != null && localsku.isActive) { // Only add sku if there is a parsed content for it and it is active
                SkuItem sku = SkuItem.parse(localsku);
                sku.mergeStoreSku(googleSkus.get(skuName));
                skuList.add(sku);
            }
        }
        if (!skuList.isEmpty()) {
            Collections.sort(skuList, new SkuItemComparator());
            // Each non-empty merge saves its own list under the same key. After several responses,
            // the cache holds the list saved last, not the combined one.
            ResponseCache.getInstance().save("cache_key_bsi", JSON.toJSON(skuList).toString().getBytes());
        }

        return skuList;
    }

    /**
     * Null entries are skipped, and when sku names repeat the later entry wins.
     */
    private static Map<String, PSCProto.IabSku> indexSkusByName(List<PSCProto.IabSku> skus) {
        Map<String, PSCProto.IabSku> result = new HashMap<>();
        for (PSCProto.IabSku sku : skus) {
            if (sku != null) {
                result.put(sku.sku, sku);
            }
        }
        return result;
    }
}
