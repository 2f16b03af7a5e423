/*
 * Holds a reference to the single FrameLayout that roots a layout with no variables; a subclass
 * supplies it from its mapped views.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class FrameBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    protected FrameBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                           android.widget.FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
