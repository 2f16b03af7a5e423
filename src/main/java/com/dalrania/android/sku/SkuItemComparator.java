package com.dalrania.android.sku;

import com.dalrania.android.bi.iab.callbacks.model.SkuType;

import java.util.Comparator;

/**
 * Sort sku items: inapp type ahead of subs type, then higher priority first,
 * then lower price first.
 */
public final class SkuItemComparator implements Comparator<SkuItem> {

    @Override
    public int compare(SkuItem o1, SkuItem o2) {
        // Descending priority: o1=5 and o2=2 give -3, which puts o1 first.
        int priority = o2.getPriority() - o1.getPriority();
        // inapp before subs
        if (((o1.getType() == SkuType.SUBS && o2.getType() == SkuType.INAPP)
                || (o2.getType() == SkuType.SUBS && o1.getType() == SkuType.INAPP))) {
            // Checked before priority, so INAPP precedes SUBS whatever their priorities.
            if (o1.getType() == SkuType.SUBS) return 1;
            else if (o2.getType() == SkuType.SUBS) return -1;
        }
        // Equal priority falls back to ascending priceMicros.
        if (priority == 0) {
            if (o1.getPriceMicros() > o2.getPriceMicros()) return 1;
            else if (o1.getPriceMicros() < o2.getPriceMicros()) return -1;
            else return 0;
        } else {
            return priority;
        }
    }
}
