package com.dalrania.android.bi.iab.callbacks.model;

/**
 * toString returns the lower-case value, so SUBS gives "subs", not "SUBS".
 */
public enum SkuType {
    /**
     * in-app product.
     */
    INAPP("inapp"),
    /**
     * subscription.
     */
    SUBS("subs");
    private final String value;

    SkuType(String value) {
        this.value = value;
    }

    /**
     * @return the string representation of this sku type.
     */
    @Override
    public final String toString() {
        return value;
    }
}
