/*
 * Finds seven LinearLayout rows of a navigation panel by resource id and passes them to
 * ExpandViewBinding; the root FrameLayout is kept here. No variables are bound. setVariable
 * accepts anything, and executeBindings only clears the pending flag that invalidateAll sets.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrania.android.R;

public final class NavigationPanelBinding extends ExpandViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers 1 to 7 index the array built by mapBindings. Its size of 8 leaves slot 0
        // for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.openNotificationBarLayout, 1);
        sViewsWithIds.put(R.id.backLayout, 2);
        sViewsWithIds.put(R.id.homeLayout, 3);
        sViewsWithIds.put(R.id.recentLayout, 4);
        sViewsWithIds.put(R.id.openSupport, 5);
        sViewsWithIds.put(R.id.exitLayout, 6);
        sViewsWithIds.put(R.id.m_close_expand, 7);
    }

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    private long mDirtyFlags = -1L;

    public NavigationPanelBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private NavigationPanelBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order by resource id is backLayout, exitLayout, homeLayout, m_close_expand,
        // openNotificationBarLayout, openSupport, recentLayout. Each view must be a LinearLayout,
        // or the cast throws ClassCastException.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[6], (android.widget.LinearLayout) bindings[3], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[5], (android.widget.LinearLayout) bindings[4]);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        // Nothing is written to the views; the only effect is that hasPendingBindings turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
