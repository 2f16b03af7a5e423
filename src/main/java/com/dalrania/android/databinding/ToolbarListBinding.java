/*
 * Exposes a toolbar list screen's views as public final fields, set once from views a subclass has
 * located: the toolbar, the loading layout, the list and the fcmBtn button. No variables are
 * declared here; rebind behaviour comes from the subclass.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.dalrania.android.modules.base.loading.LoadingLayout;

public abstract class ToolbarListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button fcmBtn;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The parameter order fixes which located view becomes which field; the subclass's casts must
     * match it.
     */
    protected ToolbarListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , Button fcmBtn
                                    , LoadingLayout loadingLayout
                                    , RecyclerView recyclerView
                                    , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.fcmBtn = fcmBtn;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
