/*
 * Holds the single TextView of a layout with no bindable variables; a subclass supplies it from
 * mapped slot 1.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class TimeCountDownBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView timeCountDown;

    /**
     * localFieldCount sizes the base class's table of observed fields; the subclass passes 0.
     */
    protected TimeCountDownBinding(android.databinding.DataBindingComponent bindingComponent, View root,
                                   int localFieldCount, android.widget.TextView timeCountDown) {
        super(bindingComponent, root, localFieldCount);
        this.timeCountDown = timeCountDown;
    }
}
