/*
 * Binds a text dialog layout made of a root container, a message TextView in slot 1, a title
 * TextView in slot 2 and an included button layout in slot 3. setMessage and setTitle each store
 * their value, set dirty bit 0x2 or 0x4, notify listeners with property id 9 or 8 and request a
 * rebind; setVariable routes those same ids to them. executeBindings takes a snapshot of the flags
 * and clears them, then copies each string into its TextView only when that string's bit or the
 * full-refresh bit 0x8 is set. It finishes by running the nested button binding.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;

public final class TextDialogBindingImpl extends TextDialogBinding {

    // views for binding
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include sits inside the root at slot 3; no views are mapped by id, so sViewsWithIds
        // stays null.
        sIncludes.setIncludes(0
                , new String[]{"dialog_btn_layout"}
                , new int[]{3}
                , new int[]{R.layout.dialog_btn_layout});
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    public TextDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TextDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.dalrania.android.databinding.DialogButtonBinding) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
        );
        this.container.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x8 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 makes both text views be written on the next pass; see the masks in
            // executeBindings.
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
        // The nested binding's pending work counts too, even when this binding's flags are zero.
        if (buttonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 and 8 are the binding variable ids of message and title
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
    public final void setMessage(@Nullable String Message) {
        this.message = Message;
        synchronized (this) {
            // Bit 0x2 marks the message as changed; executeBindings tests it with mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        // Property id 9 is the same id that setVariable accepts for message.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized (this) {
            // Bit 0x4 marks the title as changed; executeBindings tests it with mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeButtonLayout((com.dalrania.android.databinding.DialogButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeButtonLayout(DialogButtonBinding ButtonLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // A change in the nested button binding sets bit 0x1, which neither text mask
                    // tests; the nested binding is still run on every pass.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are cleared. A setter that races with this pass sets
        // its bit again, so its value gets one more pass.
        java.lang.String message = this.message;
        java.lang.String title = this.title;
        // 0xa is 0x2 | 0x8, so the message is written when it changed or on a full refresh. For
        // example, after only setTitle the flags are 0x4, 0x4 & 0xa is 0, and the message view is
        // left alone.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, message);
        }
        // 0xc is 0x4 | 0x8, the same rule applied to the title.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        // The nested binding runs last, after this layout's own text views.
        executeBindingsOn(buttonLayout);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
