/*
 * Shows a message string in a TextView inside a LinearLayout that also includes a button layout,
 * and its nested binding is driven from here. Three dirty bits coordinate updates: 0x4 from
 * invalidateAll, 0x2 from setMessage, and 0x1 when the nested binding reports a change through
 * onFieldChange. executeBindings copies and clears the bits under the lock, writes the text only
 * if 0x2 or 0x4 was set, and always runs the nested binding afterwards.
 */
package com.dalrania.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrania.android.R;

public final class DialogContentBindingImpl extends DialogContentBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
    // For the root at index 0, the included button layout with the tag dialog_btn_layout is bound
    // into slot 2 of the bindings array.
    sIncludes.setIncludes(0, new String[]{"dialog_btn_layout"}, new int[]{2},
        new int[]{R.layout.dialog_btn_layout});
    // No view ids are mapped, so the message TextView in slot 1 has to be found by mapBindings
    // without an id table.
    sViewsWithIds = null;
  }

  // runtime
  private long mDirtyFlags = -1;

  public DialogContentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root LinearLayout in slot 0, the message TextView in slot 1 and the
    // included button binding in slot 2.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DialogContentBindingImpl(android.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A local field count of 1 reserves observed-field id 0, which onFieldChange routes to the
    // nested button binding.
    super(bindingComponent, root, 1
        , (com.dalrania.android.databinding.DialogButtonBinding) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
    );
    this.contentLayout.setTag(null);
    this.messageTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    // The nested binding is invalidated as well, so both rebind fully on the next pass.
    dialogBtnLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested binding counts as pending here too, so callers that wait for
    // bindings also wait for the buttons.
    if (dialogBtnLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 8 is the variable id of the message
    if (8 == variableId) {
      setMessage((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setMessage(@Nullable String Message) {
    this.mMessage = Message;
    synchronized (this) {
      // OR keeps bits that are already set. For example, if invalidateAll left 0x4, setMessage
      // makes it 0x6.
      mDirtyFlags |= 0x2L;
    }
    // Notifies listeners of property id 8, the same id that setVariable maps to the message.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and reset under the lock, so a change that arrives while the text is
    // being written sets fresh bits and is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String message = mMessage;

    // 0x6 tests the message bit and the full-invalidate bit. If only 0x1 is set, then 0x1 & 0x6 is
    // 0 and the text is left alone. After setMessage, 0x2 & 0x6 is 0x2 and the text is written,
    // with null passed through as is.
    if ((dirtyFlags & 0x6L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.messageTv, message);
    }
    // Runs on every pass, whatever the flags, so the nested binding applies its own pending
    // changes.
    executeBindingsOn(dialogBtnLayout);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the nested binding registered by the localFieldCount of 1; any other id
    // reports no change.
    switch (localFieldId) {
      case 0:
        return onChangeDialogBtnLayout((com.dalrania.android.databinding.DialogButtonBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeDialogBtnLayout(com.dalrania.android.databinding.DialogButtonBinding DialogBtnLayout,
      int fieldId) {
    switch (fieldId) {
      // 0: the whole included binding changed
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
