/*
 * Card holder for the add-another placeholder. It hides the shared VM info area and turns a tap on
 * its text view into a tracked click that opens the subscribe screen in Add mode.
 */
package com.dalrania.android.modules.home.freetrial;

import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.databinding.TextBinding;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.home.RefreshManager;
import com.dalrania.android.modules.home.VMPlaceHolder;
import com.dalrania.android.modules.subscribe.SubscribeActivity;
import com.dalrania.android.modules.subscribe.SubscribeType;
import com.dalrania.android.utility.ClickThrottle;

import tools.track.ex.CommonEvent;

public final class AddAnotherHolder extends VMItemHolder<VMPlaceHolder, TextBinding> {

    public AddAnotherHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bind(VMPlaceHolder vmPlaceHolder, RefreshManager.RefreshType refreshType) {
        // super.bind must run first: it inflates contentBinding on first use, and the listener
        // line below reads that binding.
        super.bind(vmPlaceHolder, refreshType);
        hideVmInfo(baseBinding);
        contentBinding.textView.setOnClickListener(this::onAddClick);
    }

    private void onAddClick(View view) {
        // Taps repeated too quickly, or made while the network is unavailable, are dropped
        // silently, with no tracking event and no navigation.
        if (ClickThrottle.getInstance().isRecentlyTapped(view)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }
        CommonEvent.Click_VM_Add_Btn.trace();
        SubscribeActivity.start(getActivity(), SubscribeType.Add, "", "vm_home_add");
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_home_item_state_add_another;
    }
}
