/*
 * Wires an editable text layout. mapBindings fills four slots, one of them an included button
 * layout whose own binding becomes buttonLayout. setVariable stores text and hint for ids 8 and 9
 * and returns false for other ids. executeBindings writes no view of its own: it clears the flags
 * and runs the nested button binding. invalidateAll and hasPendingBindings both reach into that
 * nested binding, and a change it reports through local field 0 sets dirty bit 0x1.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;

public final class EditTextBindingImpl extends EditTextBinding {

    // views for binding
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) contains one include, dialog_btn_layout, placed in slot 1; four slots
        // in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
                , new String[]{"dialog_btn_layout"}
                , new int[]{1}
                , new int[]{R.layout.dialog_btn_layout});
        // The view with id editLayout fills slot 2, which the constructor casts to EditText; slot
        // 3 (editClear) becomes clearButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editLayout, 2);
        sViewsWithIds.put(R.id.editClear, 3);
    }

    public EditTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included button binding, observed as field 0.
        super(bindingComponent, root, 1
                , (com.dalrania.android.databinding.DialogButtonBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.EditText) bindings[2]
        );
        // Here editLayout is the root LinearLayout from slot 0, not the view whose id is
        // editLayout.
        this.editLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit; the nested binding is invalidated as well, so both
            // sides rebind.
            mDirtyFlags = 0x8L;
        }
        buttonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while the nested button binding still has some, even if this
        // binding's own flags are clear.
        if (buttonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 and 9 are the binding variable ids of text and hint
        if (8 == variableId) {
            this.text = (String) variable;
        } else if (9 == variableId) {
            this.hint = (String) variable;
        } else {
            // Any other id returns false, telling the caller that this layout does not declare
            // that variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included button binding.
                return onChangeButtonLayout((com.dalrania.android.databinding.DialogButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeButtonLayout(DialogButtonBinding ButtonLayout, int fieldId) {
        switch (fieldId) {
            // Field id 0 is taken as a change to the whole nested binding; it sets bit 0x1, and
            // returning true reports that the change was handled.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The nested binding's pending work runs as part of this pass.
        executeBindingsOn(buttonLayout);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
