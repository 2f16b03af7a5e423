/*
 * Sets the top padding of a main screen layout from an expanded flag and the status bar.
 * setExpanded stores the flag and marks bit 0x1, and invalidateAll marks bit 0x2. executeBindings
 * turns those bits into top padding on the content frame and the coordinator.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrania.android.R;

public final class MainAppBarBindingImpl extends MainAppBarBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // appbar_layout fills slot 2 and toolbar fills slot 3. Slots 0 and 1, the coordinator and
        // the content frame, have no id entry here, and they are the only views whose tags are
        // cleared.
        sViewsWithIds.put(R.id.appbar_layout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    private long mDirtyFlags = -1L;

    public MainAppBarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MainAppBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.support.design.widget.AppBarLayout) bindings[2], (android.widget.FrameLayout) bindings[1], (android.support.design.widget.CoordinatorLayout) bindings[0], (android.support.v7.widget.Toolbar) bindings[3]);
        this.contentFrame.setTag(null);
        this.coordinator.setTag(null);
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
            // The value is cast to Boolean and unboxed, so a null or non-Boolean value throws. Ids
            // other than 2 return false.
            case 2:
                setExpanded((Boolean) variable);
                return true;
        }
        return false;
    }

    @Override
    public final void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean expanded = this.expanded;
        int contentFramePaddingTop = 0;

        // 0x3 covers a setExpanded call and a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // if Expanded is true, set content frame padding top to 0
            contentFramePaddingTop = expanded ? 0 : com.dalrania.android.utility.UIHelper.getToolbarHeight(getRoot().getContext());
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: setExpanded(false) leaves only bit 0x1 set, so the content frame gets
            // UIHelper.getToolbarHeight as its top padding. Because 0x1 & 0x2 is zero, the
            // coordinator keeps its padding.
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.contentFrame, contentFramePaddingTop);
        }
        // Only a full refresh rereads the status bar inset height, so a change in it is applied
        // after invalidateAll and not after setExpanded.
        if ((dirtyFlags & 0x2L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.coordinator, com.dalrania.android.utility.UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
