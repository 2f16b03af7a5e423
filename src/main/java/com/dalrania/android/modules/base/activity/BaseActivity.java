/*
 * Common base for the app's activities. It clears the decor view's status bar color, optionally
 * adds a tinted status bar spacer, and pins the font scale. It also tracks whether the activity is
 * stopped or destroyed and disposes registered Rx disposables in onDestroy. onStop and
 * onSaveInstanceState set the stopped flag, and onStart, onRestart and onResume clear it; the home
 * button reads it. In debug builds, holding volume down opens the debug tool screen.
 */
package com.dalrania.android.modules.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.log.DisposableHolder;
import com.dalrania.android.log.Logger;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.debug.DebugToolActivity;
import com.dalrania.android.utility.ProgressDialog2;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.StatusBarSpacer;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;

/**
 * Base activity class which should be extended by other Activities in this application
 */
public class BaseActivity extends AppCompatActivity {
  private boolean fromSavedState = false;
  /**
   * True from onSaveInstanceState or onStop until the next onStart, onRestart or onResume.
   */
  private boolean stopped = false;
  /**
   * Set before super.onDestroy and returned by isDestroyed, so code that runs during destruction
   * already sees true.
   */
  private boolean destroyed = false;
  private DisposableHolder disposables;
  private StatusBarSpacer statusBarTint;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fromSavedState = savedInstanceState != null;
    // Above API 25 this writes zero, which is fully transparent, into the decor view's private
    // semi-transparent status bar color field by reflection. Any failure is logged and creation
    // continues.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
      // Clear the semi-transparent status bar color of the decor view
      try {
        Class clazz = Class.forName("com.android.internal.policy.DecorView");
        Field field = clazz.getDeclaredField("mSemiTransparentStatusBarColor");
        field.setAccessible(true);
        field.setInt(this.getWindow().getDecorView(), 0x00000000);
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
    // The spacer is added only when the window has a status bar inset and the subclass opts in;
    // the default useStatusBarTint returns false.
    if (UIHelper.getInsetStatusBarHeight(this) > 0 && useStatusBarTint()) {
      statusBarTint = new StatusBarSpacer(this);
      Drawable statusBarDrawable = getStatusBarDrawable();
      statusBarTint.attachStatusBarSpacer(statusBarTint.activity)
          .setVisibility(View.VISIBLE);
      // View.setBackground exists only from API 16, so older devices show the spacer without the
      // drawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        statusBarTint.attachStatusBarSpacer(statusBarTint.activity)
            .setBackground(statusBarDrawable);
      }
    }
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // keep the font scale fixed at the default
    if (resources.getConfiguration().fontScale != 1) { //1 is default scale
      // The configuration is changed in place and then reapplied with updateConfiguration. A
      // failure is only logged, and the resources are returned either way.
      resources.getConfiguration().fontScale = 1;
      try {
        resources.updateConfiguration(null, null);
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
    return resources;
  }

  /**
   * Read once in onCreate; override it to return true to get the status bar spacer.
   */
  public boolean useStatusBarTint() {
    return false;
  }

  public Drawable getStatusBarDrawable() {
    return getResources().getDrawable(R.drawable.branding_bg);
  }

  @Override
  public void onResume() {
    this.stopped = false;
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    this.stopped = false;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    this.stopped = false;
  }

  @Override
  public void onStop() {
    this.stopped = true;
    super.onStop();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    this.stopped = true;
    super.onSaveInstanceState(outState);
  }

  /**
   * A null disposable is ignored. The holder is created on first use and emptied by disposeAll,
   * which onDestroy calls.
   */
  public final void addDisposable(Disposable disposable) {
    if (disposable == null) return;
    if (disposables == null) {
      disposables = new DisposableHolder();
    }
    disposables.disposables.add(disposable);
  }

  @Override
  public void onDestroy() {
    destroyed = true;
    super.onDestroy();
    // Disposal runs after super.onDestroy, followed by the two UIHelper leak workarounds for this
    // activity.
    disposeAll();
    UIHelper.fixInputMethodManagerLeak(this);
    UIHelper.fixActivityTransitionMemoryLeak(this);
  }

  public final void disposeAll() {
    if (disposables != null) disposables.disposeAll();
  }

  @Override
  public boolean isDestroyed() {
    return destroyed;
  }

  /**
   * Sets the text on the action bar at the top of this Activity.
   *
   * @param actionBarTitle The text to display.
   */
  public void setActionBarTitle(String actionBarTitle) {
    // Does nothing when there is no support action bar; otherwise it also shows the up arrow and
    // hides the home icon.
    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setTitle(actionBarTitle);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Make the app icon behave like the 'up' button.
    if (item.getItemId() == android.R.id.home) {
      // Once the activity is stopped or its state is saved, it is simply finished instead of going
      // through back-press handling.
      if (this.stopped) {
        finish();
      } else {
        this.onBackPressed();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  public static void dismissDialog(ProgressDialog2 progressDialog) {
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Tracking the key and consuming it lets a held volume down reach onKeyLongPress. While debug
    // is on, the event never reaches the superclass.
    if (DebugFlags.isDebugEnabled() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      event.startTracking();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    // Opens the debug tool screen and still passes the event to the superclass.
    if (DebugFlags.isDebugEnabled() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      startActivity(new Intent(BaseActivity.this, DebugToolActivity.class));
    }

    return super.onKeyLongPress(keyCode, event);
  }

}
