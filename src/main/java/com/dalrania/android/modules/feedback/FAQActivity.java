/*
 * Screen hosting a single web fragment that shows the FAQ page whose URL comes from the cached
 * main account info.
 */
package com.dalrania.android.modules.feedback;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dalrania.android.R;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.SingleFragmentActivity;
import com.dalrania.android.modules.base.activity.WebFragmentFactory;

/**
 * Displays user's FAQ.
 */
public class FAQActivity extends SingleFragmentActivity {

  public static void start(Context context) {
    Intent intent = new Intent(context, FAQActivity.class);
    // NEW_TASK lets callers start this screen from a non-Activity context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override @NonNull public Fragment createFragment() {
    // The URL is read from the cached main info when the fragment is created, so that info must be
    // set before this screen starts.
    return WebFragmentFactory.create(
        UserInfoCache.getInstance().getMainInfo().faqPageUrl, true);
  }

  @Override @Nullable public String getScreenTitle() {
    return getString(R.string.m_faq);
  }
}
