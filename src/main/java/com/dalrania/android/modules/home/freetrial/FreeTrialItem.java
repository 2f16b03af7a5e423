/*
 * Runs the home-screen card that claims a free trial machine and then waits for it to be ready. A
 * click passes a throttle and a network check, shows a progress dialog and sends a purchase
 * request. A successful reply starts a main-thread Handler driven by three message codes: 0 polls
 * for a screenshot, 1 ends the wait and shows the congratulation dialog, 2 repeats snapshot
 * refreshes. instanceInfo, retryCount, freeGetCount and progressDialog are shared between the
 * callbacks and the handler. The wait always ends through message 1, either on a ready screenshot,
 * after the retries run out, or at the 10 s deadline.
 */
package com.dalrania.android.modules.home.freetrial;

import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.FreeTrialBinding;
import com.dalrania.android.databinding.TextDialogBinding;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.home.HomeRequests;
import com.dalrania.android.modules.home.RefreshManager;
import com.dalrania.android.modules.home.VMObject;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.ProgressDialog2;
import com.dalrania.android.utility.TimeUtils;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.CommonDialog;

import tools.track.ex.CommonEvent;
import tools.track.ex.ErrorMessages;

public final class FreeTrialItem extends VMItemHolder {

    /**
     * Created on each accepted click; dismissed on a failed purchase or when message 1 runs.
     */
    private ProgressDialog2 progressDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.m_home_item_state_invite_use;
    }

    public FreeTrialItem(BaseActivity activity) {
        super(activity);
    }

    /**
     * Server text from the main info replaces the layout's description and button labels only when
     * it is non-empty; otherwise the layout defaults stay.
     */
    @Override
    public final void bind(VMObject vm, RefreshManager.RefreshType refreshType) {
        super.bind(vm, refreshType);
        hideVmInfo(baseBinding);
        ((FreeTrialBinding) contentBinding).shimmerLayout.setAutoStart(true);
        ((FreeTrialBinding) contentBinding).shimmerLayout.setBaseAlpha(0.80f);
        ((FreeTrialBinding) contentBinding).shimmerLayout.setDuration(1000);
        ((FreeTrialBinding) contentBinding).shimmerLayout.setRepeatDelay(1500);
        if (!TextUtils.isEmpty(UserInfoCache.getInstance().getMainInfo().freeTrialDescription)) {
            ((FreeTrialBinding) contentBinding).freeTrialDescription.setText(UserInfoCache.getInstance().getMainInfo().freeTrialDescription);
        }
        String freeTrialGetButton = UserInfoCache.getInstance().getMainInfo().freeTrialGetButton;
        if (!TextUtils.isEmpty(freeTrialGetButton)) {
            ((FreeTrialBinding) contentBinding).getBtn.setText(freeTrialGetButton);
        }
        ((FreeTrialBinding) contentBinding).getBtn.setOnClickListener(view -> onGetClick(view));
    }

    /**
     * Taps repeated within the throttle window and taps while offline are ignored before anything
     * is traced or shown, so no progress dialog is left open for them.
     */
    private void onGetClick(View view) {
        if (ClickThrottle.getInstance().isRecentlyTapped(view)) {
            return;
        }

        if (!StringUtils.isNetworkAvailable()) {
            return;
        }

        CommonEvent.Click_Free_VM_Get_Btn.trace();
        progressDialog = UIHelper.showProgressDialog(getActivity(), App.getInstance().getString(R.string.home_vm_post_get_vm_cmd), false);
        // The reply, success or failure, comes back through onPurchaseResult.
        PscRequests.purchase(UserInfoCache.getInstance().getIdentityInfo(),
                "",
                "",
                1, this::onPurchaseResult);
    }

    /**
     * Set by a successful purchase and read by every handler case, so messages queued for an
     * earlier claim see the latest instance.
     */
    private PSCProto.InstanceInfo instanceInfo;
    private void onPurchaseResult(PSCProto.PurchaseResponse response, Throwable error) {

        if (null != response && response.status == 0) {
            // Only the first returned instance is polled for a screenshot. With none, message 0
            // goes straight to the dialog.
            instanceInfo = StringUtils.isEmpty(response.instanceInfos) ? null : response.instanceInfos[0];
            if(instanceInfo != null){
                Logger.info("delay","instance:" + instanceInfo.toString());
            }

            handler.sendEmptyMessage(0);
            // Message 1 queued here is the overall deadline; a ready screenshot or exhausted
            // retries can bring it forward, and whichever copy runs first clears the rest.
            handler.sendEmptyMessageDelayed(1,10000);

            RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.FreeGetResult,true);
            RefreshManager.getInstance().refreshCurrentSnapShot(RefreshManager.RefreshSource.FreeGetResult,true);
            CommonEvent.Get_Free_Vm_Success.trace(instanceInfo);
        } else {
            BaseActivity.dismissDialog(progressDialog);
            // On failure the trace gets the wait left as timeToWait minus serverIn, e.g. 3600 and
            // 600 give 3000, or "null" when the reply or its trial status is missing.
            PSCProto.FreeTrialStatus freeTrial = response != null ? response.freeTrial : null;
            CommonEvent.Get_Free_Vm_Failed.trace(ErrorMessages.describeError(error, response), freeTrial != null ? freeTrial.timeToWait - freeTrial.serverIn : "null", response != null ? response.status : "null");
            RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.FreeGetResult,true);
        }
    }

    private void onScreenshotResult(PSCProto.InstanceInfo instance, PSCProto.ScreenshotResponse response, Throwable error) {
        // Message 1 stays queued for as long as the wait lasts. A result that arrives after it has
        // run, such as one still in flight at the 10 s deadline, is dropped.
        if (!handler.hasMessages(1)) {
            return;
        }

        if(null != response && response.status == 0) {
            Logger.info("delay","成功获取 vmid = " + VMInstance.formatName(instance.instanceName) + " 的截图");

            for (PSCProto.ScreenshotInfo info : StringUtils.toList(response.screenshotInfos)) {
                // Images of 100 bytes or fewer count as not ready yet. The first ready entry ends
                // the scan; entries not ready queue one retry at most.
                if (info != null && info.image != null && info.image.length > 100) {
                    RefreshManager.getInstance().refreshSnapShot(instance.instanceName, RefreshManager.RefreshSource.FreeGetResult,true);
                    Logger.info("delay","获取截图成功，数据不为空数据");

                    // Dropping pending polls and sending message 1 after 1 s ends the wait early;
                    // the earlier 10 s copy is removed when this one runs.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                } else if (!handler.hasMessages(0)) {
                    scheduleScreenshotRetry(instance);
                }
            }

        } else {
            // A failed or non-zero screenshot reply counts as one retry.
            scheduleScreenshotRetry(instance);
        }
    }

    /**
     * Limits the polls. After four retries, the next failure jumps to message 1. The counter is
     * kept in the holder across claims.
     */
    private int retryCount = 0;
    private void scheduleScreenshotRetry(PSCProto.InstanceInfo instance) {

        if (retryCount >= 4){
            Logger.error("delay", "TimeOut show congratulations");
            handler.removeMessages(0);
            handler.sendEmptyMessage(1);
            return;
        }

        retryCount++;
        // Each retry polls again 2 s later through message 0, so four retries span about 8 s,
        // inside the 10 s deadline.
        handler.sendEmptyMessageDelayed(0, 2000);
        Logger.error("delay", "无法获取 vmid = " + VMInstance.formatName(instance.instanceName) + " 的截图" + retryCount);
    }

    private int freeGetCount = 0;
    /**
     * Bound to the main looper, so the dialogs and snapshot refreshes run on the UI thread
     * whatever thread the network callbacks use.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what){

                case 0:
                    PSCProto.InstanceInfo instance = instanceInfo;
                    if (instance == null) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // The instance is captured in the lambda, so the result stays tied to the
                        // instance that was polled.
                        HomeRequests.getInstance().subscribeScreenshot(instance.instanceName, (r, e) -> onScreenshotResult(instance, r, e));
                    }
                    break;

                case 1:
                    freeGetCount = 0;
                    // Clearing both codes keeps a second queued 1 from showing the dialog twice
                    // and stops polls that are still pending.
                    handler.removeMessages(1);
                    handler.removeMessages(0);

                    BaseActivity.dismissDialog(progressDialog);
                    // Starts the snapshot refresh cycle, which needs an instance. freeGetCount was
                    // reset to 0 just above.
                    if (instanceInfo != null) {
                        handler.sendEmptyMessage(2);
                    }

                    PSCProto.MainInfoResponse mainInfo = UserInfoCache.getInstance().getMainInfo();
                    TimeUtils.formatRoundedDuration((long) (mainInfo.freeTrialDuration * 60 * 60 * 1000), true);
                    String congratulateInfo = "";
                    // The server's success text is used when present, otherwise a bundled string.
                    if (!TextUtils.isEmpty(mainInfo.freeTrialSuccessText)) {
                        congratulateInfo = mainInfo.freeTrialSuccessText;
                    } else {
                        congratulateInfo = getActivity().getString(R.string.home_free_vm_dialog_message);
                    }
                    BaseActivity activity = getActivity();
                    String title = getActivity().getString(R.string.home_free_vm_dialog_title);
                    String okText = App.getInstance().getString(R.string.ok);
                    TextDialogBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                            R.layout.m_home_free_vm_dialog_layout, null, false);
                    AlertDialog dialog = new AlertDialog.Builder(activity, R.style.VSCommonDialog)
                            .setCancelable(true)
                            .setView(dialogBinding.getRoot())
                            .create();
                    dialogBinding.setMessage(congratulateInfo);
                    dialogBinding.setTitle(title);
                    // both buttons just close the dialog
                    View.OnClickListener dismissListener = v -> dialog.dismiss();
                    dialogBinding.buttonLayout.setPositiveText(okText);
                    dialogBinding.buttonLayout.positiveBtn.setOnClickListener(dismissListener);
                    // With a null negative label, only the OK button carries text; both buttons
                    // dismiss.
                    dialogBinding.buttonLayout.setNegativeText(null);
                    dialogBinding.buttonLayout.negativeBtn.setOnClickListener(dismissListener);
                    CommonDialog.CommonDialogResult holder = new CommonDialog.CommonDialogResult(dialog, dialogBinding);
                    // no cancel callback is attached to this dialog
                    holder.dialog.setOnCancelListener(dialogInterface -> { });
                    UIHelper.showDialog(activity, holder.dialog);
                    UIHelper.setDialogSize(holder.dialog);
                    break;

                case 2:
                    // Each run refreshes once and re-queues while the count is at most 2, so runs
                    // 1 and 2 reschedule and run 3 stops: three refreshes, 10 s apart.
                    freeGetCount ++;
                    RefreshManager.getInstance().refreshSnapShot(instanceInfo.instanceName, RefreshManager.RefreshSource.FreeGetResult,true);
                    if (freeGetCount <= 2) {
                        handler.sendEmptyMessageDelayed(2, 10000);
                    }
                    break;
            }
        }
    };
}
