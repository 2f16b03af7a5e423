/*
 * Holds the label TextView and the Switch of a debug toggle row, plus the DebugItem they display.
 * Both view references are assigned once in the constructor and never change.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrania.android.modules.debug.DebugItem;

public abstract class DebugSwitchBinding extends ViewDataBinding {

    @Bindable
    protected DebugItem debugItem;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final Switch toggleSwitch;

    protected DebugSwitchBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, Switch toggleSwitch, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.toggleSwitch = toggleSwitch;
        this.labelText = labelText;
    }

}
