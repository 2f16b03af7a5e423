/*
 * Copies a DebugItem's checked flag and label onto the switch and the label view. setVariable
 * stores the item for id 1 and marks bit 0x1, and invalidateAll marks bit 0x2. executeBindings
 * takes and clears the bits under the lock and rewrites both views when either bit is set.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrania.android.modules.debug.DebugItem;

public final class DebugSwitchBindingImpl extends DebugSwitchBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public DebugSwitchBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DebugSwitchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout, slot 1 the label TextView and slot 2 the Switch. The
        // superclass takes the switch first, then the label.
        super(bindingComponent, root, 0, (android.widget.Switch) bindings[2], (android.widget.TextView) bindings[1]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleSwitch.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Only id 1 is accepted; any other id returns false without touching state. A value
            // that is not a DebugItem throws ClassCastException.
            case 1:
                this.debugItem = (DebugItem) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalrania.android.modules.debug.DebugItem debugItem = this.debugItem;
        boolean debugItemChecked = false;
        java.lang.String debugItemLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null item leaves the defaults, so the switch is unchecked and the label is set to
            // null.
            if (debugItem != null) {
                // read debugItem.checked
                debugItemChecked = debugItem.checked;
                // read debugItem.label
                debugItemLabel = debugItem.label;
            }
        }
        // Both views are written together. Example: setVariable(1, item) sets 0x1, 0x1 & 0x3 is
        // nonzero, and the switch and label take item.checked and item.label.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, debugItemChecked);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, debugItemLabel);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
