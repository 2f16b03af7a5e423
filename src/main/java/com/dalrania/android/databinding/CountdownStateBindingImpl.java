/*
 * Turns a twelve-view layout into the fields of CountdownStateBinding and keeps its dirty-flag
 * bookkeeping. The static table gives eleven view ids the slots 1 to 11, and slot 0 is the root.
 * The private constructor casts every slot to the type of the matching constructor parameter.
 * setVariable accepts a view model under id 1, but no expression reads it, so executeBindings only
 * clears the flags.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrania.android.R;

public final class CountdownStateBindingImpl extends CountdownStateBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // runtime
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match a cast in the private constructor. For example, freeTv
        // is slot 3 and is cast as the first view argument, and remainTimeTv is slot 2 and is cast
        // third.
        sViewsWithIds.put(R.id.stateLayout, 1);
        sViewsWithIds.put(R.id.remainTimeTv, 2);
        sViewsWithIds.put(R.id.freeTv, 3);
        sViewsWithIds.put(R.id.operationLayout, 4);
        sViewsWithIds.put(R.id.restartLayout, 5);
        sViewsWithIds.put(R.id.restartIv, 6);
        sViewsWithIds.put(R.id.resetLayout, 7);
        sViewsWithIds.put(R.id.resetIv, 8);
        sViewsWithIds.put(R.id.renewTv, 9);
        sViewsWithIds.put(R.id.slideLayout, 10);
        sViewsWithIds.put(R.id.slideDownIv, 11);
    }

    public CountdownStateBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root plus the eleven ids mapped above. A smaller count would leave some mapped
        // views outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CountdownStateBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.support.constraint.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            );
        // rootLayout holds slot 0, the root view, so its tag is cleared here; the other views need
        // no clearing because they were found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Only whether any bit is set matters in this class, because nothing here tests
                // individual bits.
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
            // The model is stored without setting a dirty bit or requesting a rebind, so setting
            // it does not trigger executeBindings.
            this.mViewModel = (com.dalrania.android.modules.home.VMPlaceHolder) variable;
        }
        else {
            // Any id other than 1 is refused, and returning false tells the caller that no
            // variable took the value.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No expressions depend on the flags, so clearing them is all a binding pass does
            // here.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
