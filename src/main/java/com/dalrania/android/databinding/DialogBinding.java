/*
 * Declares a dialog layout's view references, its bindable title and message strings, and an
 * embedded DialogButtonBinding for the included button row. The constructor registers that child
 * binding so that this binding drives its rebinds.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class DialogBinding extends ViewDataBinding {

    @Bindable
    protected String title;
    @Bindable
    protected String message;

    @NonNull
    public final DialogButtonBinding buttons;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView messageTv;

    protected DialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, DialogButtonBinding buttons, LinearLayout container, TextView titleTv, TextView messageTv) {
        super(bindingComponent, root, localFieldCount);

        this.buttons = buttons;
        // This must follow the assignment above. It links the child to this binding, so the
        // child's rebind requests go through this one.
        setContainedBinding(this.buttons);
        this.container = container;
        this.titleTv = titleTv;
        this.messageTv = messageTv;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setMessage(@Nullable String message);
}
