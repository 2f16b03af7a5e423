/*
 * Holds typed references to the views of a drawer screen layout: a DrawerLayout, a Toolbar, a
 * FrameLayout content area, an ImageView and a PscDrawerLayout. Each is a final public field that
 * the constructor assigns once. A concrete subclass finds the views and passes them in, and the
 * constructor forwards the binding component, root view and local field count to ViewDataBinding
 * before storing them.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrania.android.modules.drawer.PscDrawerLayout;

public abstract class DrawerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addVmIv;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout homeFragment;

  @NonNull
  public final PscDrawerLayout pscDrawerLayout;

  @NonNull
  public final Toolbar toolbar;

  protected DrawerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView addVmIv, DrawerLayout drawerLayout, FrameLayout homeFragment,
      PscDrawerLayout pscDrawerLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addVmIv = addVmIv;
    this.drawerLayout = drawerLayout;
    this.homeFragment = homeFragment;
    this.pscDrawerLayout = pscDrawerLayout;
    this.toolbar = toolbar;
  }
}
