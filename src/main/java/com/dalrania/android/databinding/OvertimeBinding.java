/*
 * Holds references to two TextViews, an overtime text and a renew button, for a layout with no
 * bindable variables; a subclass supplies them from its mapped slots.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class OvertimeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView overtimeTv;
    @NonNull
    public final android.widget.TextView renewBtn;

    /**
     * Both parameters are TextViews, so swapping them still compiles; the subclass passes slot 1
     * first and slot 2 second.
     */
    protected OvertimeBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                              android.widget.TextView overtimeTv, android.widget.TextView renewBtn) {
        super(bindingComponent, root, localFieldCount);
        this.overtimeTv = overtimeTv;
        this.renewBtn = renewBtn;
    }
}
