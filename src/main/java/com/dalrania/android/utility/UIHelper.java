/*
 * Helpers shared by the screens: showing and sizing dialogs, a progress dialog, bar heights, pager
 * scroll speed, a one-shot pre-draw hook, the help web page, and reflection that clears framework
 * references to a finished activity. The methods share no state and can be called in any order.
 * The reflection helpers catch failures and log or ignore them, so where a field is missing they
 * do nothing.
 */
package com.dalrania.android.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dalrania.android.log.Logger;
import com.dalrania.android.widgets.ScrollerWithDuration;

import java.lang.reflect.Field;

/**
 * View and dialog helpers shared by the screens.
 */
public final class UIHelper {

  private static final String LEARN_MORE_URL = "https://support.google.com/googleplay/";

  /**
   * Shows the dialog unless its activity is finishing.
   */
  public static void showDialog(Context context, Dialog dialog) {
    if (dialog == null) {
      return;
    }
    // A context that is not an Activity skips this check, and the dialog is shown.
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      return;
    }
    dialog.show();
  }

  /**
   * Makes a shown dialog 85% of the screen width.
   */
  public static void setDialogSize(Dialog dialog) {
    Window window = dialog == null ? null : dialog.getWindow();
    if (window == null) {
      return;
    }
    DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
    WindowManager.LayoutParams params = window.getAttributes();
    // Only the width changes; e.g. a 1080-pixel-wide screen gives 918.
    params.width = (int) (metrics.widthPixels * 0.85f);
    window.setAttributes(params);
  }

  public static ProgressDialog2 showProgressDialog(Activity activity, String message, boolean cancelable) {
    return showProgressDialog(activity, message, cancelable, null);
  }

  public static ProgressDialog2 showProgressDialog(Activity activity, String message, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    ProgressDialog2 dialog = new ProgressDialog2(activity);
    dialog.setMessage(message);
    dialog.setCancelable(cancelable);
    // Taps outside never cancel, even when cancelable is true; only back can.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnCancelListener(cancelListener);
    showDialog(activity, dialog);
    return dialog;
  }

  public static int getInsetStatusBarHeight(Context context) {
    // Looks up the platform's status_bar_height dimension by name; 0 when it is not found.
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  public static int getToolbarHeight(Context context) {
    TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.actionBarSize});
    // 0 when the theme defines no actionBarSize.
    int height = array.getDimensionPixelSize(0, 0);
    array.recycle();
    return height;
  }

  /**
   * Gives the pager's page change a fixed scroll duration in ms.
   */
  public static void setViewPagerScrollSmooth(ViewPager viewPager, int duration) {
    try {
      // Swaps ViewPager's private scroller by reflection; if the field is missing or cannot be
      // set, the error is logged and the default speed stays.
      Field scroller = ViewPager.class.getDeclaredField("mScroller");
      scroller.setAccessible(true);
      scroller.set(viewPager, new ScrollerWithDuration(viewPager.getContext(), duration));
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  /**
   * Runs the action once, just before the view is next drawn.
   */
  public static void onViewPreDrawCallback(final View view, final Runnable action) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removed first, so the action runs only once; returning true lets this draw go ahead.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        return true;
      }
    });
  }

  /**
   * Opens the page that explains the missing store service.
   */
  public static void launchLearnMoreWeb(Activity activity) {
    try {
      // With no app to open the link, startActivity throws; that is logged instead of ending the
      // app.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LEARN_MORE_URL)));
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  /**
   * Drops the input method manager's references to views of the finished activity.
   */
  public static void fixInputMethodManagerLeak(Activity activity) {
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (manager == null) {
      return;
    }
    for (String name : new String[] {"mCurRootView", "mServedView", "mNextServedView"}) {
      try {
        Field field = InputMethodManager.class.getDeclaredField(name);
        field.setAccessible(true);
        Object view = field.get(manager);
        // Only views whose context is this activity are cleared; any other view is left in place.
        if (view instanceof View && ((View) view).getContext() == activity) {
          field.set(manager, null);
        }
      } catch (Throwable ignored) {
      }
    }
  }

  /**
   * Drops the transition manager's running transitions, which keep the finished activity's views.
   */
  public static void fixActivityTransitionMemoryLeak(Activity activity) {
    try {
      Field field = Class.forName("android.transition.TransitionManager").getDeclaredField("sRunningTransitions");
      field.setAccessible(true);
      Object running = field.get(null);
      // Removing the ThreadLocal clears the running transitions of the calling thread only.
      if (running instanceof ThreadLocal) {
        ((ThreadLocal<?>) running).remove();
      }
    } catch (Throwable ignored) {
    }
  }
}
