/*
 * Multitype item binder that inflates the layout from getLayoutId, wraps the view and its data
 * binding in a BindingViewHolder, and on each bind writes the item into the binding variable named
 * by getBindingVariableId.
 */
package com.dalrania.android.adapter.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BindingItemViewBinder<T, VDB extends ViewDataBinding> extends com.dalrania.android.adapter.multitype.ItemViewBinder {
    /**
     * Holds only the most recent holder made by onCreateViewHolder; each call overwrites it.
     */
    private BindingViewHolder<VDB> viewHolder = null;

    public abstract int getLayoutId();

    protected abstract int getBindingVariableId();

    // bind multitype
    @Override
    public void bind(RecyclerView.ViewHolder holder, Object o) {
        // Both casts are unchecked: the holder must come from this binder's onCreateViewHolder and
        // the item must be a T, or a ClassCastException follows.
        bindData((BindingViewHolder<VDB>) holder, (T) o);
    }

    // desc:
    // bind datas to views
    // ones who call this method must be sure the viewHolder is not null
    public void bindData(BindingViewHolder<VDB> viewHolder, T item) {
        VDB binding = viewHolder.binding;
        binding.setVariable(getBindingVariableId(), item);
        // Applies the new value now rather than on the next frame, so a recycled row shows this
        // item before it is laid out.
        binding.executePendingBindings();
    }

    // desc:
    // helper method to get the enclosing context from the specified viewHolder
    public static com.dalrania.android.modules.base.activity.BaseActivity getActivity(BindingViewHolder viewHolder) {
        // Works only when the view was inflated with a BaseActivity context; any other context
        // makes the cast throw ClassCastException.
        return (com.dalrania.android.modules.base.activity.BaseActivity)viewHolder.binding.getRoot().getContext();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        if (view != null) {
            final VDB binding = DataBindingUtil.bind(view);
            viewHolder = new BindingViewHolder<VDB>(view, binding);

            return viewHolder;
        }

        return null;
    }
}
