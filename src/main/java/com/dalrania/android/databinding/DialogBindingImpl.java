/*
 * Binds a title and message into a dialog layout and drives the included button-row binding. Slot
 * 0 is the container, slot 1 the message view, slot 2 the title view and slot 3 the included
 * buttons. Setters and invalidateAll set bits and request a rebind, and invalidateAll and
 * hasPendingBindings also forward to the child. executeBindings updates only the views whose bits
 * were set, then runs the child.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;

public final class DialogBindingImpl extends DialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits are 0x1 for a button-child change, 0x2 for message, 0x4 for title and 0x8 for rebind
     * everything.
     */
    private long mDirtyFlags = -1L;

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the button child. It is the one observed field, declared by passing 1
        // to the parent constructor.
        switch (localFieldId) {
            case 0: 
                return onChangeButtons((DialogButtonBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 and returns true only when the child reports a change to all its properties. A
     * single-property change returns false.
     */
    private boolean onChangeButtons(DialogButtonBinding object, int fieldId) {
        // 0 is the "all properties" id
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    static {
        // The size matches the four slots given to mapBindings. The view in slot 0 includes the
        // button layout, which is placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"dialog_btn_layout"},
            new int[] {3},
            new int[] {R.layout.dialog_btn_layout});
        sViewsWithIds = null;
    }

    public DialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                4, sIncludes, sViewsWithIds));
    }

    private DialogBindingImpl(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        super(bindingComponent, root, 1, (DialogButtonBinding) bindings[3],
                (android.widget.LinearLayout) bindings[0],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[1]);

        this.container.setTag(null);
        this.titleTv.setTag(null);
        this.messageTv.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        // Forwarding here means one invalidateAll also marks the whole button row for rebind.
        buttons.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 9 is the message and id 8 is the title. Other ids return false, and a non-String
        // value throws ClassCastException.
        if (9 == variableId) {

            setMessage((String) variable);
        } else if (8 == variableId) {

            setTitle((String) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setMessage(@Nullable String message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        String message = this.message;
        int messageViewVISIBLEViewGONE = 0;

        String title = this.title;

        // Mask 0xa means message or rebind-all. TextUtils.isEmpty is true for null and "", so
        // those hide messageTv (GONE), while "Saved" shows it (VISIBLE).
        if ((dirtyFlags & 0xaL) != 0) {
            // read TextUtils.isEmpty(message)
            boolean messageIsEmpty = android.text.TextUtils.isEmpty(message);
            if((dirtyFlags & 0xaL) != 0) {
                if(messageIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE
            messageViewVISIBLEViewGONE = ((messageIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0xc means title or rebind-all. A title change alone leaves the message view
        // untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, title);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.messageTv, message);

            this.messageTv.setVisibility(messageViewVISIBLEViewGONE);
        }

        // Runs on every pass, whatever bits were set, so the button row's own pending changes are
        // applied here.
        executeBindingsOn(buttons);
    }
}
