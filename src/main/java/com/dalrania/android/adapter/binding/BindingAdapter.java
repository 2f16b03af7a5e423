package com.dalrania.android.adapter.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This class serves as the base adapter for all of the integration
 * between the {@link android.databinding.ViewDataBinding}
 * and the {@link android.support.v7.widget.RecyclerView.Adapter}
 *
 * NOTE: This class makes the assumption that you only have 1 binding variable. It
 *       is expected that this adapter is to be used to build views that represent a single item.
 */
public abstract class BindingAdapter<D> extends RecyclerView.Adapter {

    public interface Callback {

    }

    private BindingAdapter.Callback callback;
    protected LayoutInflater inflater;

    /**
     * Backing list for getItemCount and bindItem. Subclasses fill it; an empty list shows no rows.
     */
    List<D> items = new ArrayList<>();

    public abstract int getViewType(int position);

    public abstract int getVariableId();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come from onCreateViewHolder below, so this cast holds unless a subclass creates
        // a different holder type.
        bindItem((BindingViewHolder) holder, position);
    }

    /**
     * Binds the data item
     */
    public void bindItem(BindingViewHolder holder, int position) {
        // A position outside the list binds null instead of throwing.
        final D item = position < 0 || position >= items.size()? null : items.get(position);

        final ViewDataBinding binding = holder.binding;
        binding.setVariable(getVariableId(), item);
        // Applies the variable now rather than on the next frame, so a recycled holder does not
        // briefly show its previous item.
        binding.executePendingBindings();

        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // The view type is the layout resource that getViewType gave for the row's position.
        View view = inflater.inflate(viewType, parent, false);
        final ViewDataBinding binding = DataBindingUtil.bind(view);

        return new BindingViewHolder<>(view, binding);
    }
}
