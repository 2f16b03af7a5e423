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
    public final Button button;
    @Bindable
    protected SkuItem skuItem;
    @NonNull
    public final SkuItemFlagView skuItemFlag;
    @NonNull
    public final TextView priceTv;
    @NonNull
    public final TextView originalPriceTv;

    /**
     * Views go in as button, skuItemFlag, priceTv, originalPriceTv. A subclass casting slots must
     * follow this order; swapping the two TextViews would still compile.
     */
    protected SkuItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , Button button
                                    , SkuItemFlagView skuItemFlag
                                    , TextView priceTv
                                    , TextView originalPriceTv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.skuItemFlag = skuItemFlag;
        this.priceTv = priceTv;
        this.originalPriceTv = originalPriceTv;
    }
}
