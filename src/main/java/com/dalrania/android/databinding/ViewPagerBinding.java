/*
 * Holds the views of a paging screen as final public fields: a CustomerViewPager, its
 * CircleIndicator, the LinearLayout around them and a LoadingLayout. The constructor sets each
 * field once, after handing the binding component, root view and count of observed local fields to
 * ViewDataBinding.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrania.android.modules.base.loading.LoadingLayout;
import com.dalrania.android.widgets.CustomerViewPager;

import me.relex.circleindicator.CircleIndicator;

public abstract class ViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final CustomerViewPager viewPager;

  @NonNull
  public final LinearLayout viewPagerParent;

  protected ViewPagerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleIndicator indicator, LoadingLayout loadingLayout,
      CustomerViewPager viewPager, LinearLayout viewPagerParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.loadingLayout = loadingLayout;
    this.viewPager = viewPager;
    this.viewPagerParent = viewPagerParent;
  }
}
