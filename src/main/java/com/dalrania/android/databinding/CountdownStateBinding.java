/*
 * Holds final references to twelve views of one layout, so callers reach them without lookups:
 * three TextViews, three ImageViews, three LinearLayouts, one ConstraintLayout and two
 * FrameLayouts. It also holds a bindable view model field. A subclass takes each view from its
 * mapped bindings array and passes it to the constructor, which sets up the base ViewDataBinding
 * and then only stores the views.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class CountdownStateBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView freeTv;
    @NonNull
    public final android.support.constraint.ConstraintLayout operationLayout;
    @NonNull
    public final android.widget.TextView remainTimeTv;
    @NonNull
    public final android.widget.TextView renewTv;
    @NonNull
    public final android.widget.ImageView resetIv;
    @NonNull
    public final android.widget.LinearLayout resetLayout;
    @NonNull
    public final android.widget.ImageView restartIv;
    @NonNull
    public final android.widget.LinearLayout restartLayout;
    /**
     * This is the layout root; the subclass passes slot 0 here and clears its tag after
     * construction.
     */
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.ImageView slideDownIv;
    @NonNull
    public final android.widget.FrameLayout slideLayout;
    @NonNull
    public final android.widget.LinearLayout stateLayout;
    // variables
    @Bindable
    protected com.dalrania.android.modules.home.VMPlaceHolder mViewModel;

    /**
     * Parameters follow the field order, not the order of views in the layout. Three TextViews
     * share a type, and so do three ImageViews and three LinearLayouts, so swapping two of the
     * same type still compiles and silently binds the wrong view. localFieldCount sizes the base
     * class's table of observed fields, and the subclass passes 0.
     */
    protected CountdownStateBinding(android.databinding.DataBindingComponent bindingComponent, View root,
                                    int localFieldCount, android.widget.TextView freeTv, android.support.constraint.ConstraintLayout operationLayout,
                                    android.widget.TextView remainTimeTv, android.widget.TextView renewTv, android.widget.ImageView resetIv,
                                    android.widget.LinearLayout resetLayout, android.widget.ImageView restartIv, android.widget.LinearLayout restartLayout,
                                    android.widget.FrameLayout rootLayout, android.widget.ImageView slideDownIv, android.widget.FrameLayout slideLayout,
                                    android.widget.LinearLayout stateLayout) {
        // The base constructor has to run first, because it sets up the root and the binding
        // component before the fields are stored.
        super(bindingComponent, root, localFieldCount);
        this.freeTv = freeTv;
        this.operationLayout = operationLayout;
        this.remainTimeTv = remainTimeTv;
        this.renewTv = renewTv;
        this.resetIv = resetIv;
        this.resetLayout = resetLayout;
        this.restartIv = restartIv;
        this.restartLayout = restartLayout;
        this.rootLayout = rootLayout;
        this.slideDownIv = slideDownIv;
        this.slideLayout = slideLayout;
        this.stateLayout = stateLayout;
    }
}
