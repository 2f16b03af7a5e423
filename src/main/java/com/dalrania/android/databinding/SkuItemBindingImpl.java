/*
 * Views fill five slots: the flag view is found by id in slot 4 and the rest are found by tag.
 * setVariable with id 1 stores the item, sets bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the lock and reads price and days
 * once. It then writes all three texts when either bit was set.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrania.android.R;
import com.dalrania.android.sku.SkuItem;

/**
 * Binds a SkuItem to a FrameLayout root: price goes to priceButton, the days count to daysTv, and
 * a plural day label to dayUnitTv.
 */
public final class SkuItemBindingImpl extends SkuItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.skuItemFlag, 4);
    }

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Bit 0x1 means the item changed and 0x2 means rebind everything. Mask 0x3 in executeBindings
     * covers both.
     */
    private long mDirtyFlags = -1L;


    public SkuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                5, sIncludes, sViewsWithIds));
    }


    private SkuItemBindingImpl(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.Button) bindings[3],
                (com.dalrania.android.widgets.SkuItemFlagView) bindings[4],
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2]);

        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        // The flag view in slot 4 was found by id and keeps its tag. Only the tagged views are
        // cleared.
        priceButton.setTag(null);
        daysTv.setTag(null);
        dayUnitTv.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids return false. A value that is not a SkuItem throws ClassCastException, while
        // null is stored and shows zero days on the next pass.
        if (1 == variableId) {
            skuItem = (SkuItem) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        SkuItem skuItem = this.skuItem;
        String skuItemPrice = null;
        // These are the defaults when skuItem is null. Days stays 0, so daysTv shows "0" and the
        // plural lookup uses quantity 0.
        int skuItemDays = 0;

        String skuItemPriceJavaLangString = null;
        String skuItemDaysJavaLangString = null;
        String skuItemDaysQuantityString = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (skuItem != null) {
                // read sku.price
                skuItemPrice = skuItem.getPrice();
                // read sku.days
                skuItemDays = skuItem.getDays();
            }


            skuItemPriceJavaLangString = String.valueOf(skuItemPrice);
            // read (sku.days)+ ""
            skuItemDaysJavaLangString = String.valueOf(skuItemDays);

            // The count picks the plural form for the current locale; in English, 1 selects the
            // "one" form and 30 the "other" form. No format arguments are passed, so the chosen
            // string is used as written.
            skuItemDaysQuantityString = getRoot().getContext().getResources()
                    .getQuantityString(R.plurals.subscribe_unit_day, skuItemDays);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceButton, skuItemPriceJavaLangString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.daysTv, skuItemDaysJavaLangString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dayUnitTv, skuItemDaysQuantityString);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
