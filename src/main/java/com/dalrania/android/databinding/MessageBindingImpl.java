/*
 * Fills a message row from a VMMessage: the content text, a formatted send time, and top and
 * bottom padding chosen by the item's isFirst and isLast flags. setVariable stores the item, sets
 * bit 0x1, notifies callbacks and requests a rebind. executeBindings then takes the flags and,
 * when bit 0x1 or 0x2 is set, derives all four values and writes them. All views are found by tag,
 * so viewIds is null.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.message.VMMessage;

public final class MessageBindingImpl extends MessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no view is looked up by id; all three slots come from layout tags.
     */
    @Nullable
    private static final SparseIntArray viewIds = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // 0x1: messageItem changed, 0x2: full rebind requested
    private long dirtyFlags = -1L;

    public MessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private MessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the content view and slot 1 is the time view; the constructor's parameter
        // order puts content first.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.contentTv.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces the full apply in executeBindings even before any item has been
                // set.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the binding variable id of messageItem
        if (1 == variableId) {
            this.messageItem = (VMMessage) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            // Tells callbacks registered on this binding that property 1 changed; requestRebind
            // then schedules executeBindings.
            notifyPropertyChanged(1);
            super.requestRebind();
        }
        else {
            // Any other id is rejected, and the item stays as it was.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the whole pass works on one item even if setVariable replaces the field
        // meanwhile.
        VMMessage messageItem = this.messageItem;
        // Nonzero when the item changed (0x1) or a full rebind was requested (0x2).
        long messageItemDirty = dirtyFlags & 0x3L;
        java.lang.String messageItemContent = null;
        int dynamicPaddingTop = 0;
        java.lang.String timeText;
        int dynamicPaddingBottom;

        if (messageItemDirty != 0) {
            // With debug flags on, the time is prefixed with the message id, e.g. "MID = 42  "
            // followed by the formatted time. No item gives no time.
            timeText = messageItem == null ? null : DebugFlags.isDebugEnabled()
                    ? "MID = " + messageItem.messageId + "  " + StringUtils.formatTime( App.getInstance(), messageItem.sentTs )
                    : StringUtils.formatTime( App.getInstance(), messageItem.sentTs );
            boolean messageItemIsFirst = false;
            boolean messageItemIsLast = false;
            // A null item leaves both flags false and the content null, which gives the not-first,
            // not-last padding with null texts.
            if (messageItem != null) {
                messageItemIsFirst = messageItem.isFirst;
                messageItemContent = messageItem.content;
                messageItemIsLast = messageItem.isLast;
            }

            // Bits 0x4 to 0x20 record which way each flag went, only in this local copy; the
            // writes below test 0x3 alone.
            if (messageItemDirty != 0) {
                if (messageItemIsFirst) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (messageItemIsLast) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            // getDimension returns pixels as a float and the cast truncates: at 2.625 pixels per
            // dp, 12dp is 31.5 and becomes 31.
            dynamicPaddingTop = (int) (messageItemIsFirst
                    ? rootLayout.getResources().getDimension(R.dimen.margin_12dp)
                    : rootLayout.getResources().getDimension(R.dimen.margin_30dp));
            // Example: isFirst true and isLast false gives a margin_12dp top and a margin_0dp
            // bottom; a message with both flags true gets a margin_12dp top and a margin_30dp
            // bottom.
            dynamicPaddingBottom = (int) rootLayout.getResources().getDimension(
                    messageItemIsLast ? R.dimen.margin_30dp : R.dimen.margin_0dp);
        }
        else {
            // These defaults only satisfy definite assignment; with no dirty bit set, the writes
            // below are skipped.
            timeText = null;
            dynamicPaddingBottom = 0;
        }

        // All four values are written together, so a new item never keeps padding left over from
        // the previous one.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.contentTv, messageItemContent);
            ViewBindingAdapter.setPaddingTop(this.rootLayout, dynamicPaddingTop);
            ViewBindingAdapter.setPaddingBottom(this.rootLayout, dynamicPaddingBottom);
            TextViewBindingAdapter.setText(this.timeTv, timeText);
        }
    }
}
