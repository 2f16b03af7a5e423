/*
 * Exposes the views of an editable text layout as final public fields: an EditText, a clear
 * ImageView, the enclosing LinearLayout and a nested DialogButtonBinding for the buttons. It also
 * holds bindable text and hint strings, which a subclass fills in through setVariable.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class EditTextBinding extends ViewDataBinding {
  @NonNull
  public final DialogButtonBinding buttonLayout;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EditText editText;

  @Bindable
  protected String text;

  @Bindable
  protected String hint;

  protected EditTextBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DialogButtonBinding buttonLayout, LinearLayout editLayout,
      ImageView clearButton, EditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    // Registers the included button binding as contained, so its rebind requests are routed
    // through this binding.
    setContainedBinding(this.buttonLayout);
    this.editLayout = editLayout;
    this.clearButton = clearButton;
    this.editText = editText;
  }
}
