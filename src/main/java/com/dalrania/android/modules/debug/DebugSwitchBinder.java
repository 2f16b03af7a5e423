/*
 * Binds a DebugItem to a switch row. When the switch is tapped, it stores the new state and asks
 * the hosting DebugToolActivity to reload the list 500 ms later.
 */
package com.dalrania.android.modules.debug;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.adapter.binding.BindingItemViewBinder;
import com.dalrania.android.adapter.binding.BindingViewHolder;
import com.dalrania.android.databinding.DebugSwitchBinding;

public final class DebugSwitchBinder extends BindingItemViewBinder<DebugItem, DebugSwitchBinding> {

    @Override
    public final int getLayoutId() {
        return R.layout.m_debug_switch_item;
    }

    @Override
    public final int getBindingVariableId() {
        return 1;
    }

    @Override
    public final void bindData(BindingViewHolder<DebugSwitchBinding> holder, DebugItem item) {
        bindSwitch(holder, item);
    }

    private void bindSwitch(BindingViewHolder<DebugSwitchBinding> holder, DebugItem item) {
        // The base binding sets the row's data-binding variable before the listener is attached.
        super.bindData(holder, item);
        holder.binding.toggleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugFlags.saveItemFlag(item,holder.binding.toggleSwitch.isChecked());//保存这条按钮
                // The row's context must be a DebugToolActivity; in any other host this cast
                // fails.
                DebugToolActivity activity = (DebugToolActivity) holder.binding.getRoot().getContext();
                holder.binding.getRoot().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refresh re-reads every flag from preferences, so the row shows what was
                        // actually stored, which stays unchanged when debug mode is off.
                        activity.refresh();
                    }
                }, 500);
            }
        });
    }

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        // Entry point for a plain RecyclerView.ViewHolder; it assumes the holder and item come
        // from this binder's layout.
        bindSwitch((BindingViewHolder<DebugSwitchBinding>) holder, (DebugItem) item);
    }
}
