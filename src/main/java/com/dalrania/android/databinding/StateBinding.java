/*
 * Declares two bindable values, an arbitrary data object and an int position, for a binding with
 * no view fields of its own. A subclass fills them through setVariable.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class StateBinding extends ViewDataBinding {
    @Bindable
    protected Object data;
    @Bindable
    protected int position;

    protected StateBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
