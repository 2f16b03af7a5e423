/*
 * Exposes a text dialog layout's container, its title TextView and a nested DialogButtonBinding,
 * plus bindable message and title strings whose setters a subclass must implement. The constructor
 * stores the views and registers the button binding as contained, so rebind requests from the
 * nested layout are routed through this binding.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TextDialogBinding extends ViewDataBinding {
  @NonNull
  public final DialogButtonBinding buttonLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected String message;

  @Bindable
  protected String title;

  protected TextDialogBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DialogButtonBinding buttonLayout, LinearLayout container,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    setContainedBinding(this.buttonLayout);
    this.container = container;
    this.titleView = titleView;
  }

  /**
   * In TextDialogBindingImpl this stores the value, sets a dirty bit and requests a rebind.
   */
  public abstract void setMessage(@Nullable String message);

  public abstract void setTitle(@Nullable String title);
}
