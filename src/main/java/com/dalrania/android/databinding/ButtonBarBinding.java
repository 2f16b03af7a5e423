/*
 * Binds a positive and a negative label to a dialog's button row, using text fields inherited from
 * DialogButtonBinding. Each setter records its own bit in mDirtyFlags under the object's lock and
 * requests a rebind. executeBindings later takes and clears those bits and updates only the views
 * they cover. An empty positive label hides both the positive button and the spacer beside it,
 * while the negative label is only written as text.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public final class ButtonBarBinding extends DialogButtonBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.support.v4.widget.Space spacer;
    /**
     * Bit 0x1 marks negativeText, 0x2 marks positiveText and 0x4 marks a full refresh. Starting at
     * -1 sets every bit until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ButtonBarBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ButtonBarBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots from mapBindings are: 0 the container LinearLayout, 1 the positive Button, 2 the
        // spacer and 3 the negative Button. A view of another type in a slot throws
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[1], (android.widget.Button) bindings[3], (android.widget.LinearLayout) bindings[0]);
        this.positiveBtn.setTag(null);
        this.negativeBtn.setTag(null);
        this.container.setTag(null);
        this.spacer = (android.support.v4.widget.Space) bindings[2];
        this.spacer.setTag(null);
        setRootTag(root);

        // Marks everything dirty so the first executeBindings writes both labels and both
        // visibilities.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            // Ids other than 7 and 3 return false. A value that is not a String throws
            // ClassCastException.
            case 7:
                setNegativeText((String) variable);
                return true;
            case 3:
                setPositiveText((String) variable);
                return true;
        }
        return false;
    }

    @Override
    public final void setNegativeText(@Nullable String NegativeText) {
        this.negativeText = NegativeText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void setPositiveText(@Nullable String PositiveText) {
        this.positiveText = PositiveText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset happen in one locked step, so a setter that runs while
            // the views are updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String negativeText = this.negativeText;
        java.lang.String positiveText = this.positiveText;
        int positiveTextViewVISIBLEViewGONE = 0;

        // 0x6 covers a positiveText change and a full refresh. Example: setPositiveText("") leaves
        // bit 0x2 set, isEmpty is true, and both positiveBtn and spacer become GONE. A null label
        // is treated the same way by TextUtils.isEmpty.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean positiveTextIsEmpty = android.text.TextUtils.isEmpty(positiveText);


            if ((dirtyFlags & 0x6L) != 0) {
                if (positiveTextIsEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // if positiveText is empty, hide positive btn
            positiveTextViewVISIBLEViewGONE = positiveTextIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positiveBtn, positiveText);
            this.positiveBtn.setVisibility(positiveTextViewVISIBLEViewGONE);
            this.spacer.setVisibility(positiveTextViewVISIBLEViewGONE);
        }
        // 0x5 covers a negativeText change and a full refresh, so setting only the positive label
        // leaves the negative button untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.negativeBtn, negativeText);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
