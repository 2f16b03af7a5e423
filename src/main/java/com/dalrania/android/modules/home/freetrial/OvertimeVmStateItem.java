/*
 * Binds a home-list row for a VM past its expiry, showing how long remains until deletion and a
 * renew button that opens the subscription screen.
 */
package com.dalrania.android.modules.home.freetrial;

import android.text.TextUtils;
import android.view.View;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.OvertimeBinding;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.home.RefreshManager;
import com.dalrania.android.modules.home.VMObject;
import com.dalrania.android.modules.subscribe.SubscribeActivity;
import com.dalrania.android.modules.subscribe.SubscribeType;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.TimeUtils;

import tools.track.ex.CommonEvent;

/**
 * Item for a VM in overtime state.
 * Shows the time left before the VM is deleted and a renew button.
 *
 */
public final class OvertimeVmStateItem extends VMItemHolder {

    public OvertimeVmStateItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_home_item_state_overtime;
    }

    @Override
    public void bind(VMObject value, RefreshManager.RefreshType source) {
        final VMInstance vmInstance = (VMInstance) value;
        super.bind(vmInstance, source);
        // Only the full info is bound, and no countdown runs for this state.
        bindVmInfo(baseBinding, vmInstance);
        // A rounded duration of leftDeleteTime, inserted into whichever message is chosen below.
        String timeString = TimeUtils.formatRoundedDuration(vmInstance.leftDeleteTime, true);

        //check if mainInfo is valid
        PSCProto.MainInfoResponse mainInfo = UserInfoCache.getInstance().getMainInfo();
        // The message starts empty, so the local default is used when mainInfo is null or its
        // expired text is empty.
        String msg = "";
        if (null != mainInfo) {
            if (!TextUtils.isEmpty(mainInfo.instanceExpiredText)) {
                // The server template is filled with the display name first and the duration
                // second, in that order, so its placeholders must follow that order.
                msg = String.format(mainInfo.instanceExpiredText, vmInstance.displayName, timeString);
            }
            // The server's button label replaces the layout's text only when it is present;
            // otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(mainInfo.instanceRenewButton)) {
                ((OvertimeBinding) contentBinding).renewBtn.setText(mainInfo.instanceRenewButton);
            }
        }

        //if mainInfo is invalid, use default
        msg = TextUtils.isEmpty(msg) ?
                App.getInstance().getString(R.string.home_overtime_msg, vmInstance.displayName, timeString) : msg;
        ((OvertimeBinding) contentBinding).overtimeTv.setText(msg);

        ((OvertimeBinding) contentBinding).renewBtn.setOnClickListener(v -> onRenewClick(vmInstance, v));
    }

    private void onRenewClick(VMInstance vmInstance, View v) {
        // Rapid repeat taps and taps while offline return silently, with no tracking event sent.
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }
        //Track
        CommonEvent.Click_VM_Expired_Renew_Btn.trace(vmInstance);
        // The "vm_expire_renew" tag sets this entry apart from the extend path, which passes
        // "vm_renew_extend" for the same Renew type.
        SubscribeActivity.start(
                getActivity(),
                SubscribeType.Renew,
                vmInstance.name,
                "vm_expire_renew");
    }

}
