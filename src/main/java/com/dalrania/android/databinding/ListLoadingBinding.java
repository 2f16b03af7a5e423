/*
 * Holds the close icon, title, loading layout and list of a loading list screen as public views. A
 * subclass constructor locates them and assigns them once; this class binds no variables and
 * leaves rebinding to the subclass.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrania.android.modules.base.loading.LoadingLayout;

public abstract class ListLoadingBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleTv;

    /**
     * The subclass passes the views in this order, and each one is kept as a final field.
     */
    protected ListLoadingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , ImageView closeIv
                                    , LoadingLayout loadingLayout
                                    , RecyclerView recyclerView
                                    , TextView titleTv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeIv = closeIv;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.titleTv = titleTv;
    }
}
