/*
 * Base for a subscription option row. It exposes the row's views: a root FrameLayout, a crown
 * icon, an in-effect icon, a flag view, and two text views inside nested layouts. It also holds a
 * bindable SkuSelection item. Unlike the other bindings in this package, it keeps the root layout
 * as a public field of the base class, so the subclass passes the root in instead of keeping its
 * own.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrania.android.sku.SkuSelection;
import com.dalrania.android.widgets.SkuItemFlagView;

public abstract class SubscribeItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icrownIv;
    @NonNull
    public final ImageView mInEffectIv;
    @NonNull
    public final FrameLayout rootLayout;
    /**
     * Assigning this field alone triggers no rebind.
     */
    @Bindable
    protected SkuSelection item;
    @NonNull
    public final SkuItemFlagView skuItemFlag;
    @NonNull
    public final TextView subscribeDetailsTv;
    @NonNull
    public final LinearLayout subscribeLl;
    @NonNull
    public final RelativeLayout subscribeRl;
    @NonNull
    public final TextView subscribeTv;

    /**
     * Eight views arrive in this order; the two ImageView parameters, and likewise the two
     * TextView parameters, can be swapped without a compile error, so casting subclasses must keep
     * the order.
     */
    protected SubscribeItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , ImageView icrownIv
                                    , ImageView mInEffectIv
                                    , FrameLayout rootLayout
                                    , SkuItemFlagView skuItemFlag
                                    , TextView subscribeDetailsTv
                                    , LinearLayout subscribeLl
                                    , RelativeLayout subscribeRl
                                    , TextView subscribeTv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icrownIv = icrownIv;
        this.mInEffectIv = mInEffectIv;
        this.rootLayout = rootLayout;
        this.skuItemFlag = skuItemFlag;
        this.subscribeDetailsTv = subscribeDetailsTv;
        this.subscribeLl = subscribeLl;
        this.subscribeRl = subscribeRl;
        this.subscribeTv = subscribeTv;
    }
}
