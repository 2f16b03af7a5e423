/*
 * Binds one VMMessage to a list row through data binding and, in debug mode, adds a long press
 * that shows the message's fields and formatted send time in a toast.
 */
package com.dalrania.android.modules.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dalrania.android.R;
import com.dalrania.android.adapter.binding.BindingItemViewBinder;
import com.dalrania.android.adapter.binding.BindingViewHolder;
import com.dalrania.android.databinding.MessageBinding;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.utility.TimeUtils;

public final class MessageItemBinder extends BindingItemViewBinder {

    @Override
    public int getLayoutId() {
        return R.layout.m_message_item;
    }

    /**
     * Both bind entry points funnel into bindMessage, so the base binding and the debug listener
     * are applied whichever one the adapter calls.
     */
    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        bindMessage((BindingViewHolder) holder, (VMMessage) item);
    }

    @Override
    public void bindData(BindingViewHolder holder, Object item) {
        bindMessage(holder, (VMMessage) item);
    }

    @Override
    public int getBindingVariableId() {
        return 1;
    }

    //================================================================================
    // Item
    //================================================================================

    private void bindMessage(final BindingViewHolder<MessageBinding> holder, final VMMessage item) {
        // Calls the parent's bindData directly rather than this class's override, so the call does
        // not loop back into bindMessage.
        super.bindData(holder, item);

        // Checked at bind time. Rows bound while debug is off get no long-press listener, also
        // when recycled from a row bound with it on.
        holder.binding.getRoot().setOnLongClickListener(DebugFlags.isDebugEnabled()
                ? view -> showDetails(holder, item, view) : null);
    }

    /**
     * Returns true so the long press counts as consumed; the text is item.toString(), a newline,
     * then sentTs passed through TimeUtils.formatDateTime.
     */
    private static boolean showDetails(BindingViewHolder<MessageBinding> holder, VMMessage item, View v) {
        Context context = holder.binding.getRoot().getContext();
        Toast.makeText(context, item.toString() + "\n" + TimeUtils.formatDateTime(item.sentTs), Toast.LENGTH_LONG).show();
        return true;
    }
}
