/*
 * Gives access to the configured SKUs, which are read from the cached user main info, and to the
 * subscription records kept through the database's subscribe DAO. The static methods read and
 * count SKUs and save or load records. The two instance methods update a record in the background
 * and lock on the single instance, so their read-modify-write steps do not interleave. The
 * instance is created on the first getInstance call.
 */
package com.dalrania.android.modules.subscribe;

import android.text.TextUtils;

import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.PscDataBase;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SkuRepository {

    private static SkuRepository instance = null;

    private SkuRepository() { }

    public static SkuRepository getInstance() {
        if (instance == null) {
            instance = new SkuRepository();
        }
        return instance;
    }

    /**
     * Returns a new empty list when the cached array is empty. Otherwise it returns a fixed-size
     * list backed by that array, so add and remove are not supported and set writes through to the
     * array.
     */
    public static List<PSCProto.IabSku> getIabSkus() {
        PSCProto.IabSku[] iabSkus = UserInfoCache.getInstance().getMainInfo().iabSkus;
        if (StringUtils.isEmpty(iabSkus)) {
            return new ArrayList<>();
        }
        return Arrays.asList(iabSkus);
    }

    /**
     * The number of SKU types that have at least one SKU here: the SKU loaders send one store
     * query, and so await one response, per such type.
     */
    public static int countSkuTypes(Collection<PSCProto.IabSku> skus) {
        // Indexed by name as the loaders do, so a later duplicate replaces an earlier one.
        Map<String, PSCProto.IabSku> byName = new HashMap<>();
        for (PSCProto.IabSku sku : skus) {
            if (sku != null) byName.put(sku.sku, sku);
        }
        int count = 0;
        // The break makes each type count at most once. Example: A and B of the subscription type
        // plus C of the in-app type give 2, and a SKU whose type matches no SkuType is not
        // counted.
        for (SkuType skuType : SkuType.values()) {
            for (PSCProto.IabSku sku : byName.values()) {
                if (TextUtils.equals(sku.type, skuType.toString())) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * The returned loader has no billing helper yet, so the caller must assign one before it
     * loads.
     */
    public static SkuListLoader createSkuListLoader() {
        return new SkuListLoader();
    }

    public static void saveSkuCache(final VmSubscribe vm) {
        PscDataBase.getCurrent().subscribeDao().insert(vm);
    }

    public static VmSubscribe loadSkuCache(String skuId) {
        // Looks up the uncompleted record for this sku, the same record the two mark methods
        // update.
        return PscDataBase.getCurrent().subscribeDao().findUncompleted(skuId);
    }

    /**
     * Runs in the background and, on the uncompleted record for sku, sets completed, the scene
     * text and the current time formatted as a date-time string. An empty sku or a missing
     * uncompleted record does nothing.
     */
    public final void markSkuPurchased(final String sku, final String desc) {
        RxHelper.subscribeAsync(
            new Observable<Object>() {
                @Override
                public final void subscribeActual(Observer<? super Object> e) {
                    if (StringUtils.isNotEmpty(sku)) {
                        // Locks the singleton, the same lock markSkuOwned takes, so one
                        // read-modify-write finishes before the other starts.
                        synchronized (SkuRepository.this) {
                            VmSubscribe model =
                                PscDataBase.getCurrent().subscribeDao().findUncompleted(sku);
                            if (model != null) {
                                model.completed = true;
                                model.completeScene = desc;
                                model.completeTime =
                                    TimeUtils.formatDateTime(System.currentTimeMillis());
                                PscDataBase.getCurrent().subscribeDao().update(model);
                            }
                        }
                    }
                }
            }
        );
    }

    /**
     * Runs asynchronously and sets only serverConsumed, leaving the completion fields untouched:
     * the row is read and written under the same lock as markSkuPurchased, so neither update is lost.
     * An empty sku or a missing row does nothing.
     */
    public final void markSkuOwned(final String sku) {
        RxHelper.subscribeAsync(
            new Observable<Object>() {
                @Override
                public final void subscribeActual(Observer<? super Object> e) {
                    if (StringUtils.isNotEmpty(sku)) {
                        synchronized (SkuRepository.this) {
                            VmSubscribe model =
                                PscDataBase.getCurrent().subscribeDao().findUncompleted(sku);
                            if (model != null) {
                                model.serverConsumed = true;
                                PscDataBase.getCurrent().subscribeDao().update(model);
                            }
                        }
                    }
                }
            }
        );
    }
}
