/*
 * Holds references to two TextViews and a ShimmerFrameLayout from the Facebook Shimmer library,
 * for a layout with no bindable variables; a subclass supplies the views.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class FreeTrialBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView freeTrialDescription;
    @NonNull
    public final android.widget.TextView getBtn;
    @NonNull
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

    /**
     * The order is description, then getBtn, then the shimmer layout, which differs from their
     * slot order in the subclass. Both TextViews share a type, so swapping them would still
     * compile.
     */
    protected FreeTrialBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                               android.widget.TextView freeTrialDescription, android.widget.TextView getBtn,
                               com.facebook.shimmer.ShimmerFrameLayout shimmerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.freeTrialDescription = freeTrialDescription;
        this.getBtn = getBtn;
        this.shimmerLayout = shimmerLayout;
    }
}
