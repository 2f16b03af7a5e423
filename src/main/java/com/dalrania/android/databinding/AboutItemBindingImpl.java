/*
 * Binds an AboutItem's text into the label of an about-row layout. The public constructor maps the
 * inflated views into three slots, hands them to the parent and schedules a first bind.
 * setVariable and invalidateAll record work as bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and writes the text to the view.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrania.android.R;
import com.dalrania.android.modules.about.AboutItem;

public final class AboutItemBindingImpl extends AboutItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The row's RelativeLayout is located by this id and lands in slot 2. Slot 0 is the root
        // and slot 1 is the label.
        sViewsWithIds.put(R.id.item, 2);
    }

    /**
     * Bit 0x1 means the item changed, bit 0x2 means everything must be rebound, and zero means
     * nothing is pending.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout mboundView0;

    public AboutItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                3, sIncludes, sViewsWithIds));
    }


    private AboutItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[2],
                (android.widget.TextView) bindings[1]);

        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);

        // Only views located by tag are cleared here. The container in slot 2 was found by its id
        // and keeps its tag.
        this.label.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        boolean variableSet = true;
        // Any other id leaves the binding unchanged and returns false. A null item is accepted and
        // gives the label null text on the next pass.
        if (4 == variableId) {

            item = (AboutItem) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        String itemText = null;

        AboutItem item = this.item;

        // Mask 0x3 covers both bits, so either setVariable (0x1) or invalidateAll (0x2) triggers
        // the text update.
        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                // read item.text
                itemText = item.text;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemText);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
