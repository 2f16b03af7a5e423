/*
 * Holds view references for a save-statistics panel: a container and three text views for best,
 * count and tag values. No bindable variables are declared, so these fields are all it exposes.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SaveStatsBinding extends ViewDataBinding {

    @NonNull
    public final TextView bestTv;
    @NonNull
    public final TextView countTv;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView tagTv;


    protected SaveStatsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView bestTv, TextView countTv, LinearLayout container, TextView tagTv) {
        super(bindingComponent, root, localFieldCount);

        this.bestTv = bestTv;
        this.countTv = countTv;
        this.container = container;
        this.tagTv = tagTv;
    }

}
