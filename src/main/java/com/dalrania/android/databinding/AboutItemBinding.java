/*
 * Holds the view references and the bindable AboutItem for one about-list row. A concrete subclass
 * fills these fields once in its constructor and supplies the binding logic.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrania.android.modules.about.AboutItem;

public abstract class AboutItemBinding extends ViewDataBinding {

    @Bindable
    protected AboutItem item;

    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView label;

    protected AboutItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RelativeLayout container
            , TextView label
    ) {
        // localFieldCount is the number of observed fields; AboutItemBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.label = label;
    }
}
