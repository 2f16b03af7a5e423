/*
 * Holds typed references to a list item layout's views: a CardView, an ImageView, a LinearLayout
 * detail container, a FrameLayout and five TextViews. All are final and set once by the
 * constructor, which first forwards the binding component, root view and local field count to
 * ViewDataBinding. A protected vm field, marked @Bindable, holds the item's VMObject, and the
 * subclass writes it through setVariable. No view is touched here.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrania.android.modules.home.VMObject;

public abstract class VmItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout baseShieldLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView slideAction;

  @NonNull
  public final TextView slideConnect;

  @NonNull
  public final ImageView snapshotIv;

  @NonNull
  public final LinearLayout vmDetailInfo;

  @NonNull
  public final TextView vmDisplayName;

  @NonNull
  public final TextView vmLeftTime;

  @NonNull
  public final TextView vmState;

  /**
   * This class declares no getter or setter for vm; it is only written by the subclass's
   * setVariable.
   */
  @Bindable
  protected VMObject vm;

  protected VmItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout baseShieldLayout, CardView cardView, TextView slideAction,
      TextView slideConnect, ImageView snapshotIv, LinearLayout vmDetailInfo, TextView vmDisplayName,
      TextView vmLeftTime, TextView vmState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseShieldLayout = baseShieldLayout;
    this.cardView = cardView;
    this.slideAction = slideAction;
    this.slideConnect = slideConnect;
    this.snapshotIv = snapshotIv;
    this.vmDetailInfo = vmDetailInfo;
    this.vmDisplayName = vmDisplayName;
    this.vmLeftTime = vmLeftTime;
    this.vmState = vmState;
  }
}
