/*
 * Holds the icon, title, list and footer views of a notification list layout as public final
 * fields, set once by a subclass constructor. It declares no bindable variables, so any content
 * reaches these views through the fields.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class NotificationListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView footerView;

    protected NotificationListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView iconView, TextView titleView, RecyclerView recyclerView, TextView footerView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.footerView = footerView;
    }

}
