package com.dalrania.android.adapter.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This class provides a small extension on top of a {@link android.support.v7.widget.RecyclerView.ViewHolder}
 * that provides an accessor to its {@link android.databinding.ViewDataBinding}
 */
public final class BindingViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder {

    /**
     * Public so adapters and binders can read the binding straight from the holder when binding
     * data.
     */
    public VDB binding;

    /**
     * Constructs the ViewHolder for the RecyclerView.Adapter.
     *
     * @param itemView the inflated view
     */
    public BindingViewHolder(View itemView, VDB binding) {
        super(itemView);
        // Both shown callers pass the binding made by DataBindingUtil.bind on this same itemView.
        this.binding = binding;
    }
}
