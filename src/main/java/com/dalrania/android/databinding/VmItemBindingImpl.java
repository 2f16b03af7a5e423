/*
 * Finds the root LinearLayout and nine views by id for a VM list item in one mapBindings pass and
 * passes the nine to VmItemBinding. setVariable stores the VMObject for id 1 and declines other
 * ids, but the store sets no dirty bit and requests no rebind. invalidateAll sets bit 0x2 and
 * schedules a pass, and executeBindings only clears the flags, so no view receives data from vm in
 * this class.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.modules.home.VMObject;

public final class VmItemBindingImpl extends VmItemBinding {

    // views for binding
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These ids take slots 1 to 9; slot 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vm_detail_info, 1);
        sViewsWithIds.put(R.id.vmDisplayNameTv, 2);
        sViewsWithIds.put(R.id.vmState, 3);
        sViewsWithIds.put(R.id.vmLeftTime, 4);
        sViewsWithIds.put(R.id.cardView, 5);
        sViewsWithIds.put(R.id.baseShieldLayout, 6);
        sViewsWithIds.put(R.id.snapshotIv, 7);
        sViewsWithIds.put(R.id.slideAction, 8);
        sViewsWithIds.put(R.id.slideConnect, 9);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public VmItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private VmItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. The first,
        // baseShieldLayout, is slot 6; vmDisplayName is slot 2 (id vmDisplayNameTv); the last,
        // vmState, is slot 3.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[6]
                , (android.support.v7.widget.CardView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit; no method of this class sets any other bit.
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
        boolean variableSet = true;
        // 1 is the binding variable id of vm
        if (1 == variableId) {
            // This assignment sets no dirty bit and requests no rebind.
            this.vm = (VMObject) variable;
        } else {
            variableSet = false;
        }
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
        // The pass only resets the flags, after which hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
