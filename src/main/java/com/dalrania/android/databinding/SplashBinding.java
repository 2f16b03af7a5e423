/*
 * Exposes the splash screen's app name text view as a public final field, stored once from the
 * view a subclass located; no data is bound here.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class SplashBinding extends ViewDataBinding {

    @NonNull
    public final TextView appNameTv;

    protected SplashBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , TextView appNameTv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appNameTv = appNameTv;
    }
}
