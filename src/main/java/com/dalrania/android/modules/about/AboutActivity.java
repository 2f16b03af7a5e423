/*
 * Screen that hosts AboutFragment through SingleFragmentActivity: start launches it from any
 * activity, createFragment supplies a new fragment each time, and the title comes from a string
 * resource.
 */
package com.dalrania.android.modules.about;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dalrania.android.R;
import com.dalrania.android.modules.base.activity.SingleFragmentActivity;

/**
 * 关于
 */
public class AboutActivity extends SingleFragmentActivity {

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, AboutActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public final Fragment createFragment() {
    return new AboutFragment();
  }

  @Override
  public final String getScreenTitle() {
    return getString(R.string.about_title);
  }
}
