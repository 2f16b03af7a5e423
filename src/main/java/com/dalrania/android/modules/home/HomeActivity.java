package com.dalrania.android.modules.home;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.DialogContentBinding;
import com.dalrania.android.databinding.DrawerBinding;
import com.dalrania.android.intent.IntentExtras;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.about.AboutFragment;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.drawer.DrawerItem;
import com.dalrania.android.modules.drawer.PscDrawerLayout;
import com.dalrania.android.modules.feedback.FAQActivity;
import com.dalrania.android.modules.message.VMMessage;
import com.dalrania.android.modules.message.VMMessageActivity;
import com.dalrania.android.modules.subscribe.SubscribeActivity;
import com.dalrania.android.modules.subscribe.SubscribeType;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.BadgeDrawable;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.ProgressDialog2;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.CommonDialog.CommonDialogResult;
import com.dalrania.android.widgets.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tools.track.ex.CommonEvent;

/**
 * Home screen with the drawer and the pager fragment. After a subscribe result it polls for a
 * screenshot of the new VM, then shows the purchase-success dialog.
 */
public class HomeActivity extends BaseActivity {

    DrawerBinding binding = null;
    Menu menu = null;
    private VMInstanceViewModel viewModel = null;
    /**
     * Handler message codes. Each is also the key used by removeMessages to cancel pending work.
     */
    private static final int GET_SNAP_SCREEN = 0;
    private static final int HIDE_PROGRESS_DIALOG = 1;
    private static final int REFRESH_SNAP_SCREEN = 2;
    /**
     * With refreshCount starting at 0, REFRESH_SNAP_SCREEN runs at counts 1, 2 and 3, so three
     * refreshes 10 s apart.
     */
    private static final int MAX_REFRESH_COUNT = 2;
    private int retryCount = 0;
    private int refreshCount = 0;
    /**
     * Failures at retryCount 0 to 3 schedule a retry. The failure at 4 gives up, so five requests
     * at most.
     */
    private static final int GET_SNAP_SCREEN_TIME = 4;
    private String subscribeType = "";

    /**
     * Bound to the main looper, so every case runs on the UI thread and may touch views and
     * dialogs.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Remembers the last VM asked for, so REFRESH_SNAP_SCREEN refreshes that VM.
        private String vmId;

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SNAP_SCREEN:
                    Logger.info("delay", "getSnapScreen:" + retryCount);

                    String requestedVmId = (String) msg.obj;
                    vmId = requestedVmId;
                    HomeRequests.getInstance().subscribeScreenshot(requestedVmId, (response, e) ->
                        handleScreenshotResponse(requestedVmId, response, e));
                    break;
                case HIDE_PROGRESS_DIALOG:
                    Logger.info("delay", "hideProgressDialog:" + retryCount);

                    // Resetting here lets a later subscribe result poll again with the full retry
                    // budget.
                    retryCount = 0;
                    dismissDialog(progressDialog);
                    String purchaseSuccessText = UserInfoCache.getInstance().getMainInfo().purchaseSuccessText;
                    // Any other hide still queued is dropped to show the dialog only once.
                    this.removeMessages(HIDE_PROGRESS_DIALOG);
                    HomeActivity activity = HomeActivity.this;
                    String okText = App.getInstance().getString(R.string.ok);
                    DialogContentBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                            R.layout.m_home_vm_purchase_dialog_layout, null, false);
                    AlertDialog dialog = new AlertDialog.Builder(activity, R.style.VSCommonDialog)
                            .setCancelable(true).setView(dialogBinding.getRoot()).create();
                    dialogBinding.setMessage(purchaseSuccessText);
                    // Both buttons just close the dialog.
                    View.OnClickListener dismissListener = v -> dialog.dismiss();
                    dialogBinding.dialogBtnLayout.setPositiveText(okText);
                    dialogBinding.dialogBtnLayout.positiveBtn.setOnClickListener(dismissListener);
                    dialogBinding.dialogBtnLayout.setNegativeText(null);
                    dialogBinding.dialogBtnLayout.negativeBtn.setOnClickListener(dismissListener);
                    CommonDialogResult result = new CommonDialogResult(dialog, dialogBinding);
                    // no result callback is given for this dialog
                    result.dialog.setOnCancelListener(dialogInterface -> {
                    });
                    UIHelper.showDialog(activity, result.dialog);
                    UIHelper.setDialogSize(result.dialog);
                    // The dialog is followed by up to three forced snapshot refreshes of the same
                    // VM, counted afresh for each subscribe result.
                    refreshCount = 0;
                    handler.sendEmptyMessage(REFRESH_SNAP_SCREEN);
                    break;
                case REFRESH_SNAP_SCREEN:
                    refreshCount ++ ;
                    Logger.info("delay", "=== REFRESH_SNAP_SCREEN === ");

                    RefreshManager.getInstance().refreshSnapShot(vmId, RefreshManager.RefreshSource.SubscribeResult, true);
                    if (refreshCount <= MAX_REFRESH_COUNT) {
                        this.sendEmptyMessageDelayed(REFRESH_SNAP_SCREEN, 10000);
                    }
                    break;
            }
        }
    };
    ProgressDialog2 dialogHolder = null;
    ProgressDialog2 progressDialog = null;
    private List<Object> pendingCallbacks = new ArrayList<>();

    /**
     * Status 0 with an image longer than 100 bytes counts as a real screenshot. The first such
     * entry finishes and ends the scan; entries before it queue one retry at most. A status-0
     * response with an empty list does neither.
     */
    private void handleScreenshotResponse(final String vmId, PSCProto.ScreenshotResponse response, Throwable e) {
        if (response != null && response.status == 0) {
            Logger.info("delay", "成功获取 vmid = " + vmId + " 的截图");

            List<PSCProto.ScreenshotInfo> screenshotInfos =
                StringUtils.toList(response.screenshotInfos);
            for (PSCProto.ScreenshotInfo info : screenshotInfos) {
                if (info != null && info.image != null && info.image.length > 100) {
                    RefreshManager.getInstance().refreshSnapShot(vmId, RefreshManager.RefreshSource.SubscribeResult, true);
                    // Cancels a retry that is already queued, so no further request goes out after
                    // success.
                    handler.removeMessages(GET_SNAP_SCREEN);
                    handler.sendEmptyMessageDelayed(HIDE_PROGRESS_DIALOG, 1000);
                    Logger.info("delay", "获取截图成功，数据不为空数据");
                    break;
                } else if (!handler.hasMessages(GET_SNAP_SCREEN)) {
                    scheduleScreenshotRetry(vmId);
                }
            }
        } else {
            scheduleScreenshotRetry(vmId);
        }
    }

    private void scheduleScreenshotRetry(final String vmId) {
        // Above the limit, failures from requests still in flight are ignored until
        // HIDE_PROGRESS_DIALOG resets the count.
        if (retryCount > GET_SNAP_SCREEN_TIME) {
            return;
        } else if (retryCount == GET_SNAP_SCREEN_TIME) {
            // Pushes the count past the limit so the dialog is only triggered once on timeout.
            retryCount++;
            Logger.error("delay", "TimeOut show congratulations");
            handler.removeMessages(GET_SNAP_SCREEN);
            handler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
        } else {
            retryCount++;
            // Message.obtain reuses pooled messages. The VM id rides in obj for GET_SNAP_SCREEN.
            Message message = Message.obtain();
            message.what = GET_SNAP_SCREEN;
            message.obj = vmId;
            handler.sendMessageDelayed(message, 2000);
            Logger.error("delay", "无法获取 vmid = " + VMInstance.formatName(vmId) + " 的截图" + retryCount);
        }
    }


    /**
     * The extra keys must match those read back in onCreate.
     */
    public static void start(Activity activity, String targetPage, String pscId) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("TargetPage", targetPage);
        intent.putExtra("PscId", pscId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.m_home_activity);

        setSupportActionBar(binding.toolbar);

        binding.addVmIv.setOnClickListener(this::onAddClicked);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.setDrawerListener(toggle);

        // The toggle's animated icon is replaced by a fixed icon that opens the drawer on click.
        toggle.setDrawerIndicatorEnabled(false); //去除toggle的动画，采用badge的方式解决
        binding.toolbar.setNavigationIcon(R.drawable.m_home_navi_icon);
        binding.toolbar.setNavigationOnClickListener(this::openDrawer);

        if(AboutFragment.debugMode){
            ToastUtils.showToastFor("发布时务必移除可打开调试的开关！", Toast.LENGTH_LONG);
            binding.toolbar.setTitle("发布时务必移除可打开调试的开关！");
        }

        // On recreation the fragment manager restores the existing fragment. Replacing it again
        // would create a second pager.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.home_fragment, HomePagerFragment.newInstance());
            transaction.commit();
        }

        viewModel = ViewModelProviders.of(this).get(VMInstanceViewModel.class);
        viewModel.messages.observe(this, this::updateUnreadBadge);

        CommonEvent.Show_Page_Home.trace();

        String targetPage = IntentExtras.getIntentString(this, "TargetPage", "Default");
        String pscId = IntentExtras.getIntentString(this, "PscId", "");

        // Opens messages only when the target id matches the signed-in identity, compared as text.
        if (TextUtils.equals(targetPage, "Message") &&
                TextUtils.equals(pscId, "" + UserInfoCache.getInstance().getIdentityInfo().pscId)) {
            VMMessageActivity.start(this);
        }

        Logger.info(" targetPage = " + targetPage + " , targetPscId = " + pscId);
    }

    private void onAddClicked(View view) {
        if (ClickThrottle.getInstance().isRecentlyTapped(view)) {
            return;
        }
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }
        SubscribeActivity.start(this, SubscribeType.Add, "", "home_right_bottom_add");
        CommonEvent.Click_VM_Add_Float_Btn.trace();
    }

    private void openDrawer(View view) {
        binding.drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Any unread message shows the badge. An empty list hides it. The navigation icon is rebuilt
     * on every change, and drawer item 1 is marked selected to flag unread messages.
     */
    private void updateUnreadBadge(List<VMMessage> messages) {
        boolean hasUnread = false;
        for (VMMessage message : messages) {
            if (message.isRead == false) {
                hasUnread = true;
                break;
            }
        }
        Logger.info("消息发生变化，识别出是否存在未读消息:" + hasUnread);

        BadgeDrawable drawable = new BadgeDrawable(this, ResourcesCompat.getDrawable(getResources(), R.drawable.m_home_navi_icon, null));
        drawable.gravity = Gravity.BOTTOM;
        binding.toolbar.setNavigationIcon(drawable);
        drawable.visible = hasUnread;
        drawable.invalidateSelf();

        PscDrawerLayout drawerMenu = binding.pscDrawerLayout;
        for (DrawerItem item : (List<DrawerItem>) drawerMenu.adapter.items) {
            if (item.id == 1) {
                item.selected = hasUnread;
                break;
            }
        }
        drawerMenu.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume refreshes are not forced, unlike those after a subscribe or console return.
        RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.Resume, false);
        RefreshManager.getInstance().refreshCurrentSnapShot(RefreshManager.RefreshSource.Resume, false);
    }

    @Override
    public final boolean useStatusBarTint() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        for (Object e : pendingCallbacks) {

        }

        super.onBackPressed();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_home_bar, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_help) {
            View v = item.getActionView();
            // Repeat taps within 2000 ms are consumed without opening anything.
            if (ClickThrottle.getInstance().isRecentlyTapped(v, 2000L)) {
                return true;
            }
            if (!StringUtils.isNetworkAvailable()) {
                return true;
            }
            FAQActivity.start(this);
            CommonEvent.Click_Action_Bar_FAQ.trace();
        }

        return super.onOptionsItemSelected(item);
    }

    public final HomePagerFragment getPagerFragment() {
        // Returns null if no fragment has been committed into the container yet.
        return (HomePagerFragment) getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(" requestCode = " + requestCode + " , resultCode = " + resultCode + " , data = " + data);
        // The VM id and subscribe type are read from the result data. A null VM id is still
        // posted to the handler.
        if (resultCode == 2050) {
            if (data != null) {
                String vmId = data.getStringExtra("vmId");
                subscribeType = data.getStringExtra("subscribeType");
                Message message = Message.obtain();
                message.what = GET_SNAP_SCREEN;
                message.obj = vmId;
                handler.sendMessage(message);
                // The progress dialog is kept in progressDialog so HIDE_PROGRESS_DIALOG can
                // dismiss it.
                progressDialog = UIHelper.showProgressDialog(this, getString(R.string.common_loading_content), false);
            }
            RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.SubscribeResult, true);
            RefreshManager.getInstance().refreshCurrentSnapShot(RefreshManager.RefreshSource.SubscribeResult, true);
        } else {
            if (resultCode == 2306) {
                RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.VmConsoleReturn, true);
                RefreshManager.getInstance().refreshCurrentSnapShot(RefreshManager.RefreshSource.VmConsoleReturn, true);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending polls, dialogs and refreshes would outlive the window.
        handler.removeCallbacksAndMessages(null);
    }


}
