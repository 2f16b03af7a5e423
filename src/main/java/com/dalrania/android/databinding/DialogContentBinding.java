/*
 * Holds references to a LinearLayout, the message TextView inside it and a nested button binding,
 * plus a bindable message string. A subclass supplies the views and writes the string through
 * setMessage.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class DialogContentBinding extends ViewDataBinding {
  @NonNull
  public final com.dalrania.android.databinding.DialogButtonBinding dialogBtnLayout;
  @NonNull
  public final android.widget.LinearLayout contentLayout;
  @NonNull
  public final android.widget.TextView messageTv;
  // variables
  @Bindable
  protected String mMessage;

  protected DialogContentBinding(android.databinding.DataBindingComponent bindingComponent, View root,
      int localFieldCount, com.dalrania.android.databinding.DialogButtonBinding dialogBtnLayout,
      android.widget.LinearLayout contentLayout, android.widget.TextView messageTv) {
    super(bindingComponent, root, localFieldCount);
    this.dialogBtnLayout = dialogBtnLayout;
    // Makes this binding the container of the nested one, so the nested binding's rebind requests
    // go through this binding.
    setContainedBinding(this.dialogBtnLayout);
    this.contentLayout = contentLayout;
    this.messageTv = messageTv;
  }

  /**
   * The subclass stores the string, marks it dirty and schedules a rebind, and null is allowed.
   */
  public abstract void setMessage(@Nullable String Message);
}
