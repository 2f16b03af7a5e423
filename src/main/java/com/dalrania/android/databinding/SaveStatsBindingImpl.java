/*
 * Maps the statistics panel's views into the parent's fields with no data binding. Slot 0 is the
 * container, located by tag, and slots 1 to 3 come from the ids in the static block. They are
 * passed to the parent in best, count, container, tag order. invalidateAll sets the single dirty
 * bit, and executeBindings only clears it, so hasPendingBindings is true just until that pass
 * runs.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;

public final class SaveStatsBindingImpl extends SaveStatsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.save_count, 1);
        sViewsWithIds.put(R.id.save_tag, 2);
        sViewsWithIds.put(R.id.save_best, 3);
    }


    private long mDirtyFlags = -1L;


    public SaveStatsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                4, sIncludes, sViewsWithIds));
    }


    private SaveStatsBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[1],
                (android.widget.LinearLayout) bindings[0],
                (android.widget.TextView) bindings[2]);

        // Only the container was located by tag, so it alone is cleared.
        this.container.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // With no variables, the value is ignored and true is returned for any id.
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
