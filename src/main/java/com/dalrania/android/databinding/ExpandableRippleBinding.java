/*
 * Keeps typed references to three child views of an expandable ripple layout: an ExpandView, a
 * RippleView and an ImageView stored as shrinkView. It declares no bindable variables, so these
 * three fields are all the state it adds to ViewDataBinding.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class ExpandableRippleBinding extends ViewDataBinding {

    @NonNull
    public final com.dalrania.android.modules.console.ExpandView expandView;
    @NonNull
    public final com.dalrania.android.widgets.RippleView rippleView;
    @NonNull
    public final android.widget.ImageView shrinkView;

    protected ExpandableRippleBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, com.dalrania.android.modules.console.ExpandView expandView, com.dalrania.android.widgets.RippleView rippleView, android.widget.ImageView shrinkView) {
        super(bindingComponent, root, localFieldCount);
        this.expandView = expandView;
        this.rippleView = rippleView;
        this.shrinkView = shrinkView;
    }

}
