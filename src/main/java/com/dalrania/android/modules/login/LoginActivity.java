/*
 * Hosts the login screen as one fragment in a frame layout and traces the page view. Activity
 * results are passed on to that fragment, and one specific request and result pair also closes the
 * activity. start() opens the screen as the only activity in a new task, carrying the target page
 * and id extras.
 */
package com.dalrania.android.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalrania.android.R;
import com.dalrania.android.databinding.FrameBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.modules.base.activity.BaseActivity;

import tools.track.ex.CommonEvent;

public class LoginActivity extends BaseActivity{

    private FrameBinding binding;
    private Fragment contentFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.m_login_activity);
        setActionBarTitle("");

        // On a first create the fragment is added under a fixed tag. After recreation the fragment
        // manager has restored it, so it is looked up by that tag instead, which avoids a
        // duplicate.
        if (null == bundle) {
            contentFragment = LoginFragment.newInstance(null);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, contentFragment, "single_fragment").commit();
        } else {
            contentFragment = getSupportFragmentManager().findFragmentByTag("single_fragment");
        }

        if (getIntent().hasExtra("EXTRA_ACTION")) {
            String action = getIntent().getStringExtra("EXTRA_ACTION");
            if ("kicked".equals(action)) {
            }
        }
        CommonEvent.Show_Page_Login.trace();
    }

    @Override
    public final boolean useStatusBarTint() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This pair finishes the activity, and the result is still forwarded to the fragment
        // below.
        if (requestCode == 2017
                && resultCode == 1) {
            Logger.info("LBE-SEC-LOGIN", "onActivityResult: finish");
            finish();
        }
        if(null !=contentFragment){
            contentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    public static void start(Activity activity, String targetPage, String pscId) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("TargetPage", targetPage);
        intent.putExtra("PscId", pscId);
        // Clearing the task removes the activity that called this, so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
