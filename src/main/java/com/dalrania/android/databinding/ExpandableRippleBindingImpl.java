/*
 * Locates three child views by resource id and hands them to ExpandableRippleBinding, but binds no
 * data. The dirty flag only tracks whether a rebind pass is still pending. executeBindings clears
 * that flag without touching any view.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrania.android.R;

public final class ExpandableRippleBindingImpl extends ExpandableRippleBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Resource ids map to slots: shrinkView is 1, rippleView 2 and expandView 3. Slot 0 of the
        // four is left for the root FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shrinkView, 1);
        sViewsWithIds.put(R.id.rippleView, 2);
        sViewsWithIds.put(R.id.expandView, 3);
    }

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ExpandableRippleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ExpandableRippleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order 3, 2, 1 to match the superclass parameters expandView,
        // rippleView, shrinkView.
        super(bindingComponent, root, 0, (com.dalrania.android.modules.console.ExpandView) bindings[3], (com.dalrania.android.widgets.RippleView) bindings[2], (android.widget.ImageView) bindings[1]);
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
        // Returns true for any id and discards the value, since no variable is declared here.
        return true;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag is all a pass does, so hasPendingBindings returns false after the
        // first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
