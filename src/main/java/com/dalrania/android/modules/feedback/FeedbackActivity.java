/*
 * Hosts a FeedbackFragment built from the launch intent's extras, and asks the fragment whether to
 * discard typed text before letting back close the screen.
 */
package com.dalrania.android.modules.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalrania.android.R;
import com.dalrania.android.modules.base.activity.SingleFragmentActivity;

public class FeedbackActivity extends SingleFragmentActivity {
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, FeedbackActivity.class);
    activity.startActivity(intent);
  }

  @Override public Fragment createFragment() {
    // start() adds no extras, so this is usually null; newInstance replaces null with an empty
    // bundle.
    Bundle bundle = getIntent().getExtras();
    return FeedbackFragment.newInstance(bundle);
  }

  @Override public String getScreenTitle() {
    return getString(R.string.feedback);
  }

  @Override public void onBackPressed() {
    // confirmDiscard returns true when it has shown a discard dialog, and back is then swallowed;
    // that dialog's OK button finishes the activity.
    if ((fragment != null) && !((FeedbackFragment) fragment).confirmDiscard()) {
      super.onBackPressed();
    }
  }

}
