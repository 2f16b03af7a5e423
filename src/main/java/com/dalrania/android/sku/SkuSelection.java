/*
 * Pairs a sku with a selected flag; the empty constructor starts selected, with no sku.
 */
package com.dalrania.android.sku;

public class SkuSelection {
    public SkuItem sku;
    public boolean selected;

    public SkuSelection(SkuItem sku, boolean selected) {
        this.sku = sku;
        this.selected = selected;
    }

    public SkuSelection() {
        this.selected = true;
    }
}
