/*
 * Base for a purchasable item row: it exposes the price button, the flag view and the day count
 * and day unit text views, and holds the bindable skuItem that a subclass renders. The constructor
 * only stores views the subclass has already located.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrania.android.sku.SkuItem;
import com.dalrania.android.widgets.SkuItemFlagView;

public abstract class SkuItemBinding extends ViewDataBinding {

    @NonNull
    public final Button priceButton;
    /**
     * Protected and bindable; assigning this field directly does not schedule a rebind by itself.
     */
    @Bindable
    protected SkuItem skuItem;
    @NonNull
    public final SkuItemFlagView skuItemFlag;
    @NonNull
    public final TextView daysTv;
    @NonNull
    public final TextView dayUnitTv;

    /**
     * Views go in as priceButton, skuItemFlag, daysTv, dayUnitTv. A subclass casting slots must
     * follow this order; swapping the two TextViews would still compile.
     */
    protected SkuItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , Button priceButton
                                    , SkuItemFlagView skuItemFlag
                                    , TextView daysTv
                                    , TextView dayUnitTv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.priceButton = priceButton;
        this.skuItemFlag = skuItemFlag;
        this.daysTv = daysTv;
        this.dayUnitTv = dayUnitTv;
    }
}
