/*
 * Turns a ten-view layout into the fields of OperationMenuBinding and keeps its dirty-flag
 * bookkeeping. Nine ids take slots 1 to 9, and slot 0 is the root LinearLayout. The private
 * constructor casts the slots in the order the base constructor expects, clears the root's tag and
 * marks itself dirty. A view model can be set under id 1, but nothing reads it, so executeBindings
 * only clears the flags.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrania.android.R;

public final class OperationMenuBindingImpl extends OperationMenuBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // runtime
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot here must match a cast in the private constructor. For example, closeLayout is
        // slot 9 and is cast first, and restartLayout is slot 1 and is cast ninth.
        sViewsWithIds.put(R.id.restartLayout, 1);
        sViewsWithIds.put(R.id.restartIv, 2);
        sViewsWithIds.put(R.id.resetLayout, 3);
        sViewsWithIds.put(R.id.resetIv, 4);
        sViewsWithIds.put(R.id.renameLayout, 5);
        sViewsWithIds.put(R.id.renameIv, 6);
        sViewsWithIds.put(R.id.renewBtn, 7);
        sViewsWithIds.put(R.id.renewBtnSpace, 8);
        sViewsWithIds.put(R.id.closeLayout, 9);
    }

    public OperationMenuBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private OperationMenuBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Space) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // rootLayout is slot 0, the root; its tag is cleared because that marker was only needed
        // by mapBindings.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2; nothing in this class reads a particular bit, only whether any bit
                // is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id of the view model
        if (1 == variableId) {
            // The model is stored without a dirty bit or a rebind request, so setting it changes
            // nothing on screen by itself.
            this.mViewModel = (com.dalrania.android.modules.home.VMPlaceHolder) variable;
        }
        else {
            // Ids other than 1 are refused with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so a binding pass only resets the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
