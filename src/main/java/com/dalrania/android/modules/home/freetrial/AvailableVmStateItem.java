/*
 * Binds a home-list row for a VM that is available, showing its remaining time, a screenshot
 * background and a slide-out operation menu with connect, restart, reset, renew, rename and close
 * actions. bind fills the views and, when less than a day remains, starts a one-second countdown
 * on a main-thread handler. It also wires each click to a handler that ignores rapid repeat taps
 * and checks the network before acting. The countdown and bind share
 * InstanceCache.cachedLeftTimes, keyed by VM name, so a rebound row resumes from the counted-down
 * value. Menu state lives in viewModel.menuClosedStates: isMenuClosed reads it, and toggleMenu
 * flips it, including after a restart, reset or rename succeeds.
 */
package com.dalrania.android.modules.home.freetrial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.api.RequestParams;
import com.dalrania.android.databinding.DialogBinding;
import com.dalrania.android.databinding.EditTextBinding;
import com.dalrania.android.databinding.OperationMenuBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.ServerErrors;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.ResultErrorCallback;
import com.dalrania.android.modules.ResultSuccessCallback;
import com.dalrania.android.modules.ResultZipper;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.console.ConsoleActivity;
import com.dalrania.android.modules.home.RefreshManager;
import com.dalrania.android.modules.home.VMInstanceViewModel;
import com.dalrania.android.modules.home.VMObject;
import com.dalrania.android.modules.subscribe.SubscribeActivity;
import com.dalrania.android.modules.subscribe.SubscribeType;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.ProgressDialog2;
import com.dalrania.android.utility.ResponseCallback2;
import com.dalrania.android.utility.TimeUtils;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.CommonDialog;
import com.dalrania.android.widgets.CommonDialog.CommonButtonClickListener;
import com.dalrania.android.widgets.CommonDialog.CommonCancelListener;
import com.dalrania.android.widgets.CommonDialog.DismissButtonListener;
import com.dalrania.android.widgets.ToastUtils;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import tools.track.ex.CommonEvent;
import tools.track.ex.ErrorMessages;

/**
 * Item for VM which is in available state.
 *
 */
public final class AvailableVmStateItem extends VMItemHolder {

    //每秒刷新一次剩余时间的倒计时
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {

        // Remaining time in milliseconds, carried from tick to tick inside this handler. Only the
        // first message of a countdown sets it from a Bundle; later ticks just subtract one
        // second.
        private long estimatedTime = 0L;

        // The same map that bind reads and seeds, so values written on each tick survive this row
        // being rebound.
        Map<String, Long> cachedLeftTimes = InstanceCache.getInstance().cachedLeftTimes;

        // Stays empty until the first Bundle arrives, and the cache write below is skipped while
        // it is empty.
        private String currentVmId = "";

        @Override
        public void handleMessage(Message msg) {
            // bind posts the first tick with a Bundle in obj, while the reposts below use
            // sendEmptyMessageDelayed, so obj is null and the resync block is skipped on every
            // later tick.
            switch (msg.what) {
                case 1:
                    Bundle arg = (Bundle) msg.obj;
                    if (arg != null) {
                        // expireTime is the server's leftExpireTime that bind put in the Bundle;
                        // vmId is the VM name used as the cache key.
                        long serverLeftTime = (Long) arg.get("expireTime");
                        currentVmId = (String) arg.get("vmId");

                        // Unboxing needs an entry for currentVmId. bind always stores one before
                        // posting the message.
                        long cachedLeftTime = cachedLeftTimes.get(currentVmId);
                        // The server value wins only if the cache is more than 1 s ahead of it or
                        // more than 40 s behind it. Otherwise the local count continues. For
                        // example, cached 60000 and server 59500 differ by 500, so 60000 is kept.
                        // Cached 60000 and server 100001 differ by 40001, so the server value is
                        // taken.
                        if (cachedLeftTime - serverLeftTime > 1000L ||serverLeftTime - cachedLeftTime >40*1000L) {
                            estimatedTime = serverLeftTime;
                        } else {
                            estimatedTime = cachedLeftTime;
                        }
                    }

                    // The first tick is delivered one second after bind posts it, so every tick,
                    // the first included, subtracts 1000 before anything is shown.
                    estimatedTime = estimatedTime - 1000L;

                    try{
                        // The cache and the label are updated only while the row still has a
                        // binding.
                        if(baseBinding != null){
                            if (!TextUtils.isEmpty(currentVmId)) {
                                // Storing the decremented value lets the next bind show the time
                                // from where this countdown reached, instead of the server's older
                                // figure.
                                cachedLeftTimes.put(currentVmId, estimatedTime);
                            }
                            // The label takes the same format and string resource as in bind, so a
                            // tick and a fresh bind look alike.
                            String timeString = TimeUtils.formatRelativeDate(estimatedTime, false);
                            final String timeLeftText = App.getInstance().getString(R.string.vm_time_left, timeString);
                            baseBinding.vmLeftTime.setText(timeLeftText);
                        }else{
                            countdownHandler.removeMessages(1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A tick is reposted only while at least 5000 ms remain after the decrement.
                    // For example, 6000 becomes 5000, which is shown and reposted; the next tick
                    // turns it into 4000, which is shown, and then the countdown stops.
                    if (null != countdownHandler && estimatedTime >= 5000L) {
                        countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                    }
                    break;
            }
        }
    };

    public AvailableVmStateItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        // The layout whose views appear through baseBinding and contentBinding below.
        return R.layout.m_home_item_state_available_new;
    }

    @Override
    public void onRecycle() {
        // Pending ticks are removed before the handler reference is cleared.
        countdownHandler.removeMessages(1);
        countdownHandler = null;
    }

    @Override
    public void bind(VMObject value, RefreshManager.RefreshType source) {
        // This holder expects a VMInstance; any other VMObject fails the cast.
        final VMInstance vmInstance = (VMInstance) value;
        // super.bind must run first because it prepares baseBinding and contentBinding, which
        // every line below uses.
        super.bind(vmInstance, source);
        baseBinding.slideAction.setVisibility(View.VISIBLE);
        baseBinding.slideConnect.setVisibility(View.VISIBLE);
        long leftExpireTime = vmInstance.leftExpireTime;
        // Ticks from an earlier bind are dropped, so only one countdown runs.
        countdownHandler.removeMessages(1);
        // With at least one day left (86,400,000 ms) the full info is bound and no countdown is
        // started.
        if (leftExpireTime >= 24 * 60 * 60 * 1000L) {
            bindVmInfo(baseBinding, vmInstance);
        } else {
            // Below one day, the value shown comes from the cache, which is seeded with
            // leftExpireTime the first time this VM name is seen.
            long cachedLeftTime;
            Map<String, Long> cachedLeftTimes = InstanceCache.getInstance().cachedLeftTimes;

            if (cachedLeftTimes.containsKey(vmInstance.name)) {
                cachedLeftTime = cachedLeftTimes.get(vmInstance.name);
            } else {
                cachedLeftTime = leftExpireTime;
                cachedLeftTimes.put(vmInstance.name, leftExpireTime);
            }
            //缓存的时间与当前剩余时间相差至少1秒时才刷新完整信息
            if (cachedLeftTime - leftExpireTime >= 1000L) {
                // Example: cached 120000 and leftExpireTime 118500 differ by 1500, which is at
                // least 1000, so the full info is rebound and the cache is reset to 118500. With a
                // smaller difference, or with a cache behind the server, the cached value is
                // shown.
                bindVmInfo(baseBinding, vmInstance);
                cachedLeftTimes.put(vmInstance.name, leftExpireTime);
            } else {
                bindVmBasicInfo(baseBinding, vmInstance);
                String timeString = TimeUtils.formatRelativeDate(cachedLeftTime, false);
                final String timeLeftText = App.getInstance().getString(R.string.vm_time_left, timeString);
                baseBinding.vmLeftTime.setText(timeLeftText);
            }
            // The first tick carries the server's leftExpireTime and the VM name, so the handler
            // can compare it with the cache before it starts counting down.
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putLong("expireTime", leftExpireTime);
            bundle.putString("vmId", vmInstance.name);
            msg.obj = bundle;
            countdownHandler.sendMessageDelayed(msg, 1000L);
        }

        // Basic info is bound here on every path, after either branch above.
        bindVmBasicInfo(baseBinding, vmInstance);
        // For status 0 with purchaseType 0, the renew button reads as an extension.
        if (vmInstance.status == 0 && vmInstance.purchaseType == 0){
            ((OperationMenuBinding) contentBinding).renewBtn.setText(R.string.subscription_extend);
        }
        // In this case the label reads auto_renew instead of a time, so a tick posted above is
        // dropped rather than rewrite it one second later.
        if (vmInstance.status == 0 && vmInstance.purchaseType == 1){
            ((OperationMenuBinding) contentBinding).renewBtn.setVisibility(View.GONE);
            ((OperationMenuBinding) contentBinding).renewBtnSpace.setVisibility(View.GONE);
            baseBinding.vmLeftTime.setText(R.string.auto_renew);
            countdownHandler.removeMessages(1);
        }else {
            ((OperationMenuBinding) contentBinding).renewBtn.setVisibility(View.VISIBLE);
            ((OperationMenuBinding) contentBinding).renewBtnSpace.setVisibility(View.VISIBLE);
        }
        //背景图 依次尝试两份缓存的截图 如果都没有则使用默认背景图
        Bitmap backgroundBitmap = InstanceCache.getInstance().getScreenshot(vmInstance.name, true);
        if (backgroundBitmap != null) {
            baseBinding.snapshotIv.setBackground(new BitmapDrawable(getActivity().getResources(), backgroundBitmap));
        } else {
            backgroundBitmap = InstanceCache.getInstance().getScreenshot(vmInstance.name, false);
            if (backgroundBitmap != null) {
                baseBinding.snapshotIv.setBackground(new BitmapDrawable(getActivity().getResources(), backgroundBitmap));
            } else {
                baseBinding.snapshotIv.setBackgroundResource(R.drawable.m_home_default_vm_bg);
            }
        }

        // This applies the menu state stored for this VM name, so a reused view does not keep
        // another VM's open menu.
        updateVisibility(vmInstance, viewModel);

        // Each lambda captures this bind's vmInstance; rebinding replaces the listeners, so a
        // click always acts on the VM currently shown.
        baseBinding.slideAction.setOnClickListener(view -> onActionClick(vmInstance, view));
        baseBinding.slideConnect.setOnClickListener(view -> onConnectClick(vmInstance, view));
        baseBinding.snapshotIv.setOnClickListener(view -> onPanelClick(vmInstance, view));
        ((OperationMenuBinding) contentBinding).restartIv.setOnClickListener(view -> onRestartClick(vmInstance, view));
        ((OperationMenuBinding) contentBinding).resetIv.setOnClickListener(view -> onResetClick(vmInstance, view));
        ((OperationMenuBinding) contentBinding).renewBtn.setOnClickListener(view -> onExtendClick(vmInstance, view));
        ((OperationMenuBinding) contentBinding).renameIv.setOnClickListener(view -> onRenameClick(vmInstance, view));
        ((OperationMenuBinding) contentBinding).closeLayout.setOnClickListener(view -> onCloseClick(vmInstance, view));
    }

    /**
     * 切换操作菜单显示状态
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onActionClick(VMInstance vmInstance, View v) {
        // Opening or closing the menu needs no throttle or network check, unlike the other
        // actions.
        toggleMenu(vmInstance, viewModel);
        //Track
        CommonEvent.Click_VM_Bottom_Action_Btn.trace(vmInstance);
    }
    /**
     * 连接虚拟机
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onConnectClick(VMInstance vmInstance, View v) {
        // Rapid repeat taps and taps while offline return silently, and in those cases no tracking
        // event is sent.
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }

        //Track
        CommonEvent.Click_VM_Bottom_Connect_Btn.trace(vmInstance);
        // The shared connect path, also reached from a tap on the panel while the menu is closed.
        onConnect(vmInstance);
    }

    /**
     * 点击背景部分
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onPanelClick(VMInstance vmInstance, View v) {
        //当前为连接模式
        if (isMenuClosed(vmInstance, viewModel)) {

            // A closed menu means the tap connects. When the menu is shown, a tap only closes
            // it.
            if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
                return;
            }

            if (!StringUtils.isNetworkAvailable()) {
                return;
            }

            //Track
            CommonEvent.Click_VM_Connect.trace(vmInstance);
            onConnect(vmInstance);
        }
        //操作菜单
        else {
            // With the menu open, a tap on the screenshot only closes the menu.
            this.toggleMenu(vmInstance, viewModel);
        }
    }

    /**
     * 重启Cell菜单点击
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onRestartClick(VMInstance vmInstance, View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }

        // A confirm dialog; only its OK button starts the restart, and Cancel has no listener.
        CommonDialog.showCommonDialogNoTitle(
                getActivity(),
                App.getInstance().getString(R.string.home_restart_msg),
                App.getInstance().getString(R.string.ok),
                (dialog, button, which) -> onRestartConfirmed(vmInstance, dialog, button, which),
                App.getInstance().getString(R.string.cancel),
                null);
    }

    private boolean onRestartConfirmed(VMInstance vmInstance, Dialog dialog, View button, int which) {
        //Track
        CommonEvent.Click_VM_Restart_Btn_And_Confirm.trace(vmInstance);
        // The false argument is the same one onConnect replaces with true plus a cancel listener,
        // so this progress dialog gets no cancel handler.
        final ProgressDialog2 progressDialog = UIHelper.showProgressDialog(
                getActivity(),
                App.getInstance().getString(R.string.home_vm_post_restart_cmd),
                false);
        // Action code 2 with an empty extra argument; rename uses code 8 and passes the new name
        // in that position.
        PscRequests.performAction(
                2,
                vmInstance.name,
                UserInfoCache.getInstance().getIdentityInfo(),
                "",
                (response, error) -> onRestartResult(progressDialog, vmInstance, response, error)
        );

        return false;
    }

    private void onRestartResult(ProgressDialog2 progressDialog,
                                 VMInstance vmInstance,
                                 PSCProto.ActionResponse response,
                                 Throwable error) {
        // The progress dialog is dismissed first, whatever the outcome.
        getActivity().dismissDialog(progressDialog);
        // Success needs a response with status 0. A thrown error leaves response null and falls
        // through to the failure toast. Toggling closes the menu the button was tapped in.
        if (response != null && response.status == 0) {
            ToastUtils.showToast(App.getInstance().getString(R.string.home_vm_restart_server_begin));
            toggleMenu(vmInstance, viewModel);
        } else {
            // The failure text is derived from the response together with the fallback resource,
            // so a null response still produces a message.
            String errorMsg = ServerErrors.getErrorMessage(R.string.home_vm_restart_failed, response);
            ToastUtils.showToast(errorMsg);
        }
    }

    /**
     * 重置Cell菜单点击
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onResetClick(VMInstance vmInstance, View v) {
        // The same throttle and network gate as restart.
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }

        // The dialog is built by hand rather than with showCommonDialogNoTitle so the message can
        // be colored red before it is shown.
        Context context = getActivity();
        String message = App.getInstance().getString(R.string.home_reset_msg);
        String title = App.getInstance().getString(R.string.whether_to_reset);
        String confirmText = App.getInstance().getString(R.string.ok);
        CommonDialog.CommonButtonListener confirmListener =
                (confirmDialog, button, which) -> onResetConfirmed(vmInstance, confirmDialog, button, which);
        String cancelText = App.getInstance().getString(R.string.cancel);

        //确认重置对话框 提示文字标红
        DialogBinding dialogBinding =
                DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.common_dialog_layout, null, false);
        AlertDialog dialog =
                new AlertDialog.Builder(context, R.style.VSCommonDialog).setCancelable(true)
                        .setView(dialogBinding.getRoot())
                        .create();
        dialogBinding.setTitle(title);
        dialogBinding.setMessage(message);
        dialogBinding.messageTv.setTextColor(context.getResources().getColor(R.color.red));
        DismissButtonListener dismissListener = new DismissButtonListener(dialog);
        dialogBinding.buttons.setPositiveText(confirmText);
        dialogBinding.buttons.positiveBtn.setOnClickListener(
                confirmListener != null ? new CommonButtonClickListener(confirmListener, dialog) : dismissListener);
        dialogBinding.buttons.setNegativeText(cancelText);
        // Cancel only dismisses the dialog.
        dialogBinding.buttons.negativeBtn.setOnClickListener(dismissListener);
        CommonDialog.CommonDialogResult dialogResult = new CommonDialog.CommonDialogResult(dialog, dialogBinding);
        // The cancel listener gets no callback, so a back press or an outside tap runs no reset.
        dialogResult.dialog.setOnCancelListener(new CommonCancelListener(null, dialogResult, dialogBinding));
        UIHelper.showDialog(context, dialogResult.dialog);
        UIHelper.setDialogSize(dialogResult.dialog);
    }

    private boolean onResetConfirmed(VMInstance vmInstance, Dialog dialog, View button, int which) {
        //Track
        CommonEvent.Click_VM_Reset_Btn_And_Confirm.trace(vmInstance);
        final ProgressDialog2 progressDialog = UIHelper.showProgressDialog(
                getActivity(),
                App.getInstance().getString(R.string.home_vm_post_reset_cmd),
                false);

        // Action code 3 with an empty extra argument; the response is handled by onResetResult.
        PscRequests.performAction(
                3,
                vmInstance.name,
                UserInfoCache.getInstance().getIdentityInfo(),
                "",
                (response, error) -> onResetResult(progressDialog, vmInstance, response, error)
        );
        return false;
    }

    private void onResetResult(ProgressDialog2 progressDialog,
                               VMInstance vmInstance,
                               PSCProto.ActionResponse response,
                               Throwable error) {
        getActivity().dismissDialog(progressDialog);
        // The same success rule as restart: status 0 is required, and on success the menu is
        // toggled closed.
        if (response != null && response.status == 0) {
            ToastUtils.showToast(App.getInstance().getString(R.string.home_vm_reset_server_begin));
            toggleMenu(vmInstance, viewModel);
        } else {
            String errorMsg = ServerErrors.getErrorMessage(R.string.home_vm_reset_failed, response);
            ToastUtils.showToast(errorMsg);
        }
    }

    /**
     * 续费Cell菜单点击
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onExtendClick(VMInstance vmInstance, View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }
        //Track
        CommonEvent.Click_VM_Extend_Btn.trace(vmInstance);
        // The "vm_renew_extend" tag sets this entry apart from the "vm_expire_renew" tag that the
        // overtime row passes for the same renew flow.
        SubscribeActivity.start(
                getActivity(),
                SubscribeType.Renew,
                vmInstance.name,
                "vm_renew_extend");
    }

    /**
     * 改名Cell菜单点击
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onRenameClick(VMInstance vmInstance, View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }

        //绑定数据并且显示Dialog
        EditTextBinding renameDialogBinding =
                DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                        R.layout.m_home_edit_displayname_layout, null, false);
        AlertDialog dialog =
                new AlertDialog.Builder(getActivity(), R.style.VSCommonDialog).setCancelable(true)
                        .setView(renameDialogBinding.getRoot())
                        .create();
        renameDialogBinding.buttonLayout.setPositiveText(App.getInstance().getString(R.string.ok));
        renameDialogBinding.buttonLayout.setNegativeText(App.getInstance().getString(R.string.cancel));
        // The field starts empty, with the current display name shown only as a hint;
        // RenameConfirmClickListener validates what is typed.
        renameDialogBinding.editText.setHint(vmInstance.displayName);
        renameDialogBinding.clearButton.setOnClickListener(new ClearTextClickListener(this, renameDialogBinding));
        // The listeners receive this holder so the confirm step can later toggle the menu and
        // update the name label.
        renameDialogBinding.buttonLayout.positiveBtn.setOnClickListener(new RenameConfirmClickListener(this, renameDialogBinding, dialog, vmInstance));
        renameDialogBinding.buttonLayout.negativeBtn.setOnClickListener(new DismissClickListener(this, dialog));
        CommonDialog.CommonDialogResult dialogResult = new CommonDialog.CommonDialogResult(dialog, renameDialogBinding);
        UIHelper.showDialog(getActivity(), dialogResult.dialog);
        UIHelper.setDialogSize(dialogResult.dialog);
    }

    /**
     * 点击当前Item更新当前Item状态
     *
     * @param vmInstance 当前虚拟机对象
     * @param v          点击View
     */
    private void onCloseClick(VMInstance vmInstance, View v) {
        toggleMenu(vmInstance, viewModel);
    }

    private void onConnect(VMInstance instance) {
        //记录点击的时间
        ClickThrottle.getInstance().recordTime("Connect");

        Logger.info("开始获取AccessToken和Start远程VM ... ");
        // Unlike restart and reset, this progress dialog can be cancelled. Cancelling calls
        // disposeAll on the activity, which is where the subscription below is registered.
        ProgressDialog2 progressDialog = UIHelper.showProgressDialog(
                getActivity(),
                App.getInstance().getString(R.string.home_vm_post_connect_cmd),
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().disposeAll();
                    }
                });

        BaseActivity activity = getActivity();
        PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        String instanceName = instance.name;
        ResponseCallback2<PSCProto.AccessTokenResponse, PSCProto.ActionResponse> callback =
                (accessTokenResponse, actionResponse, error) ->
                        onConnectResult(progressDialog, instance, accessTokenResponse, actionResponse, error);
        Disposable disposable;
        // When the identity check returns false, no request is made here and a null disposable is
        // passed on.
        if (!PscRequests.checkIdentityWithCallback(identityInfo, callback)) {
            disposable = null;
        } else {
            int pscId = identityInfo.pscId;
            String pscToken = identityInfo.pscToken;
            RequestParams params = new RequestParams();
            params.put("instanceName", instanceName);
            params.put("pscId", Integer.valueOf(pscId));
            params.put("pscToken", pscToken);
            //AccessToken请求与VM操作请求的结果合并后回调
            disposable = io.reactivex.Observable.zip(
                    com.dalrania.android.api.PscRequests.accessToken(params),
                    PscRequests.actionRequest(0, instanceName, identityInfo.pscId, identityInfo.pscToken, 0, ""),
                    new ResultZipper())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSuccessCallback(callback), new ResultErrorCallback(callback));
        }
        // Registering the disposable is what allows the progress dialog's cancel to stop the
        // pending pair of requests.
        activity.addDisposable(disposable);
    }

    private void onConnectResult(ProgressDialog2 progressDialog,
                                 VMInstance vmInstance,
                                 PSCProto.AccessTokenResponse accessTokenResponse,
                                 PSCProto.ActionResponse actionResponse,
                                 Throwable error) {
        getActivity().dismissDialog(progressDialog);
        // The console opens only when both responses are present and both have status 0; a failure
        // in either one leads to the else branch.
        if (accessTokenResponse != null && accessTokenResponse.status == 0 && actionResponse != null && actionResponse.status == 0) {
            Logger.info(" 获取响应成功 accessTokenResponse.status = " + accessTokenResponse.status + ",actionResponse.status = " + actionResponse.status);

            ConsoleActivity.start(getActivity(),
                    vmInstance.name,
                    accessTokenResponse.host,
                    accessTokenResponse.port,
                    accessTokenResponse.accessToken);

            //Track
            CommonEvent.VM_Connect_GetToken_Success.trace(vmInstance);
        } else {
            //Track
            CommonEvent.VM_Connect_GetToken_Fail.trace(vmInstance,
                    ErrorMessages.describeError(error, accessTokenResponse),
                    accessTokenResponse != null ? Integer.valueOf(accessTokenResponse.status) : "");

            //Status = 11 时提示多端登录被拒绝
            if (accessTokenResponse != null && accessTokenResponse.status == 11) {
                CommonDialog.showCommonDialogNoTitle(
                        getActivity(),
                        App.getInstance().getString(R.string.home_vm_connect_reject_multi_login),
                        App.getInstance().getString(R.string.ok),
                        null,
                        App.getInstance().getString(R.string.cancel),
                        null);
            } else {
                // Any other failure, including a null response or a failed action response, shows
                // a toast built from the token response.
                String errorMsg = ServerErrors.getErrorMessage(R.string.home_vm_connect_failed, accessTokenResponse);
                ToastUtils.showToast(errorMsg);
            }
        }
    }

    /**
     * 获取操作菜单是否闭合
     *
     * @param vmInstance 当前虚拟机对象
     * @param viewModel  项目viewModel
     * @return true 闭合状态 ， false 操作菜单展开状态
     */
    private static boolean isMenuClosed(VMInstance vmInstance, VMInstanceViewModel viewModel) {
        //若当前为null则默认为闭合状态
        return viewModel.menuClosedStates.get(vmInstance.name) == null
                || viewModel.menuClosedStates.get(vmInstance.name);
    }

    /**
     * 切换操作菜单状态
     *
     * @param vmInstance 当前虚拟机对象
     * @param viewModel  项目viewModel
     */
    void toggleMenu(VMInstance vmInstance, VMInstanceViewModel viewModel) {
        // The stored Boolean is the new isMenuClosed value, and true hides the menu in
        // updateVisibility. The method is package-private because RenameConfirmClickListener calls
        // it.
        boolean menuClosed = !isMenuClosed(vmInstance, viewModel);
        viewModel.menuClosedStates.put(vmInstance.name, menuClosed);
        updateVisibility(vmInstance, viewModel);
    }

    /**
     * @param vmInstance 当前虚拟机对象
     * @param viewModel  项目viewModel
     */
    private void updateVisibility(VMInstance vmInstance, VMInstanceViewModel viewModel) {
        //当前VM item是否闭合
        boolean menuClosed = isMenuClosed(vmInstance, viewModel);
        // The whole operation menu is hidden or shown at once; closed is also the default when
        // nothing is stored.
        if (menuClosed) {
            ((OperationMenuBinding) contentBinding).getRoot().setVisibility(View.GONE);
        } else {
            ((OperationMenuBinding) contentBinding).getRoot().setVisibility(View.VISIBLE);
        }
    }

}
