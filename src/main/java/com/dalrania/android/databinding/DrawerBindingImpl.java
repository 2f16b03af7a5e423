/*
 * Binds the drawer screen layout. It finds the root FrameLayout and five views by id in one
 * mapBindings pass, hands the five to DrawerBinding and keeps the root for itself. A single dirty
 * bit drives the work: construction sets it and requests a rebind, and executeBindings later
 * clears the flags and sets the root frame's top padding to the status bar inset height taken from
 * UIHelper. That padding is the only value this binding ever writes, and onFieldChange never
 * reports a change.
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
import com.dalrania.android.utility.UIHelper;

public final class DrawerBindingImpl extends DrawerBinding {

    // views for binding
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root
        // frame, so these ids take slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawer_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.home_fragment, 3);
        sViewsWithIds.put(R.id.addVmIv, 4);
        sViewsWithIds.put(R.id.pscDrawerLayout, 5);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    public DrawerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids registered above, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding observes no objects, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.support.v4.widget.DrawerLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[3]
                , (com.dalrania.android.modules.drawer.PscDrawerLayout) bindings[5]
                , (android.support.v7.widget.Toolbar) bindings[2]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class tests; setting it makes the next executeBindings
            // reapply the padding.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared together under the lock, so an invalidateAll arriving
            // during the pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only when bit 0x1 was set, for example after invalidateAll; the inset is read from
        // the root view's context on each such pass.
        if ((dirtyFlags & 0x1L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mboundView0, UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
