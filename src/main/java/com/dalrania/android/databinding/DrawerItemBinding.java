/*
 * Abstract base for the drawer row binding: holds the bindable DrawerItem field that the generated
 * implementation reads when it binds its views.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.view.View;

import com.dalrania.android.modules.drawer.DrawerItem;

public abstract class DrawerItemBinding extends android.databinding.ViewDataBinding {
    protected DrawerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    @Bindable
    protected DrawerItem mDrawerItem;
}
