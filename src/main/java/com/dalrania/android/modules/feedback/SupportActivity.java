/*
 * Full-screen immersive host for a FeedbackFragment, started with a feedback type and instance
 * name that the fragment sends with the request. Padding is removed and outside touches do not
 * close it, and back first asks the fragment whether to discard typed text.
 */
package com.dalrania.android.modules.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.modules.base.activity.SingleFragmentActivity;

public class SupportActivity extends SingleFragmentActivity {

  /**
   * The "type" and "instanceName" extras are read by FeedbackFragment.onCreateView. NEW_TASK
   * allows starting from a non-Activity context.
   */
  public static void start(Context context, String type, String instanceName) {
    Intent intent = new Intent(context, SupportActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("instanceName", instanceName);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must follow super.onCreate, which sets up binding; this clears the content frame's padding
    // so the fragment fills the window.
    binding.contentFrame.setPadding(0, 0, 0, 0);
    // Touches outside the window do not finish the activity, so typed feedback is not lost.
    setFinishOnTouchOutside(false);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      // Reapplied whenever the window regains focus, for example after a dialog closes. The flags
      // hide the status and navigation bars, and sticky immersive mode lets them reappear only
      // briefly on a swipe.
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  @Override public Fragment createFragment() {
    Bundle bundle = getIntent().getExtras();
    return FeedbackFragment.newInstance(bundle);
  }

  @Override public String getScreenTitle() {
    return getString(R.string.feedback);
  }

  @Override public void onBackPressed() {
    // Back is swallowed while the fragment shows its discard dialog; otherwise the activity closes
    // normally.
    if ((fragment != null) && !((FeedbackFragment) fragment).confirmDiscard()) {
      super.onBackPressed();
    }
  }

  /**
   * Opts out of status bar tinting, which fits the full-screen flags set above.
   */
  @Override public boolean useStatusBarTint() {
    return false;
  }
}
