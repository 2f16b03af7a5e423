// Stand-in for the store behind the billing client: the catalogue and the purchases that a test gives it (test controls).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store answers unpaid: nothing is owned and a purchase flow ends as cancelled, unless a
 * test's own call below sets a purchase. Purchases are handed on as given: signing them is the
 * test's business, and the app's signature check still applies.
 */
public final class StandInStore {
    private static int setupResponseCode = 0;
    /** sku -> details, in the order given. */
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    /** sku -> purchase that the next purchase flow for that sku completes with. */
    private static final Map<String, Purchase> pending = new HashMap<>();
    /** purchase token -> owned purchase, and its SKU type. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final Map<String, String> ownedTypes = new HashMap<>();

    private StandInStore() {
    }

    /** Puts one SKU into the catalogue (type "inapp" or "subs"). */
    public static synchronized void putSku(String sku, String type, String title, String description,
                                           String price, long priceAmountMicros, String currencyCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("title", title);
            json.put("description", description);
            json.put("price", price);
            json.put("price_amount_micros", priceAmountMicros);
            json.put("price_currency_code", currencyCode);
            catalogue.put(sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The code that the next connection setups answer with (0 by default). */
    public static synchronized void setSetupResponseCode(int code) {
        setupResponseCode = code;
    }

    /** The next purchase flow for this purchase's SKU ends OK with it, and the purchase is owned. */
    public static synchronized void setNextPurchase(Purchase purchase) {
        pending.put(purchase.getSku(), purchase);
    }

    /** Makes a purchase owned, as one left unconsumed by an earlier flow. */
    public static synchronized void addOwnedPurchase(String skuType, Purchase purchase) {
        owned.put(purchase.getPurchaseToken(), purchase);
        ownedTypes.put(purchase.getPurchaseToken(), skuType);
    }

    public static synchronized boolean isOwned(String purchaseToken) {
        return owned.containsKey(purchaseToken);
    }

    /** Back to the unpaid store with an empty catalogue. */
    public static synchronized void reset() {
        setupResponseCode = 0;
        catalogue.clear();
        pending.clear();
        owned.clear();
        ownedTypes.clear();
    }

    static synchronized int setupResponseCode() {
        return setupResponseCode;
    }

    static synchronized List<SkuDetails> details(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails detail = catalogue.get(sku);
            if (detail != null && detail.getType().equals(skuType)) {
                found.add(detail);
            }
        }
        return found;
    }

    static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Map.Entry<String, Purchase> entry : owned.entrySet()) {
            if (skuType.equals(ownedTypes.get(entry.getKey()))) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    /** Null when the test set no purchase for this SKU: the flow is then cancelled. */
    static synchronized Purchase takePending(String sku, String skuType) {
        Purchase purchase = pending.remove(sku);
        if (purchase != null) {
            addOwnedPurchase(skuType, purchase);
        }
        return purchase;
    }

    /** True when the token was owned; the purchase is then owned no more. */
    static synchronized boolean consume(String purchaseToken) {
        ownedTypes.remove(purchaseToken);
        return owned.remove(purchaseToken) != null;
    }
}
