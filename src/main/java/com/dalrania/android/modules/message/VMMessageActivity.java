/*
 * Shows the stored messages in a RecyclerView and marks them read. When opened from a
 * notification, meaning the TargetPage extra equals Message, it first checks that the task rests
 * on HomeActivity and that identity info is cached; otherwise it hands the launch extras to
 * SplashActivity and closes. The list comes from a VMMessageViewModel whose MessageLoader survives
 * configuration changes. Each successful Resource replaces the adapter's items and triggers
 * markAllRead, as does every onResume. A debug-only button injects a local test notification.
 */
package com.dalrania.android.modules.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.adapter.multitype.MultiTypeAdapter;
import com.dalrania.android.databinding.ToolbarListBinding;
import com.dalrania.android.intent.IntentExtras;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.base.loading.ListResourceObserver;
import com.dalrania.android.modules.base.loading.Resource;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.modules.login.SplashActivity;
import com.dalrania.android.modules.notification.NotificationHelper;
import com.dalrania.android.utility.ClickThrottle;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import tools.track.ex.CommonEvent;

public class VMMessageActivity extends BaseActivity {

    ToolbarListBinding binding = null;

    MultiTypeAdapter adapter = null;

    private LinearLayoutManager layoutManager = null;

    //================================================================================
    // Override
    //================================================================================

    public static void start(Activity activity) {
        // No extras are set, so TargetPage falls back to Default and onCreate skips the
        // notification branch.
        activity.startActivity(new Intent(activity, VMMessageActivity.class));
    }

    @Override
    public final boolean useStatusBarTint() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 由通知启动且并未基于Home页面时，转到Splash页面
        {
            // Missing extras default to Default and an empty string, so only an explicit Message
            // value takes the branch below.
            String targetPage = IntentExtras.getIntentString(this, "TargetPage", "Default");
            String pscId = IntentExtras.getIntentString(this, "PscId", "");

            if (TextUtils.equals("Message", targetPage)) {

                String messageType = IntentExtras.getIntentString(this, "MessageType", "");
                // Notification被点击
                CommonEvent.Notification_Clicked.trace(messageType);

                // Redirects when Home is not the root of the top task or no identity is cached;
                // isHomeTopTask answers true when it cannot tell, so in that case only the
                // identity check can redirect.
                if (!isHomeTopTask(this) || UserInfoCache.getInstance().getIdentityInfo() == null) {
                    Logger.warn("消息界面并未基于Home页面启动，跳转Splash页面 ...");
                    // finish comes first and return skips all layout setup, so this instance
                    // closes unbuilt; both ids travel on to Splash.
                    finish();
                    startActivity(new Intent(VMMessageActivity.this, SplashActivity.class).putExtra("TargetPage", targetPage).putExtra("PscId", pscId));
                    return;
                } else {
                    Logger.info("消息界面基于Home页面启动，正常处理 ...");
                }

            } else {
                Logger.info("消息界面正常启动 ...");
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.m_message_activity);

        // Toolbar
        setSupportActionBar(binding.toolbar);

        // RecyclerView
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter(new ArrayList(), 1);
        // Each VMMessage in the adapter's items is drawn by MessageItemBinder; the list stays
        // empty until the loader delivers.
        adapter.register(VMMessage.class, new MessageItemBinder());
        binding.recyclerView.setAdapter(adapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);

        binding.recyclerView.setItemAnimator(animator);

        // ViewModel
        VMMessageViewModel.Factory vmMessageFactory = new VMMessageViewModel.Factory(App.getInstance(), this);
        // ViewModelProviders returns the existing model after a configuration change, and the
        // factory is used only when none exists yet.
        VMMessageViewModel model = ViewModelProviders.of(this, vmMessageFactory).get(VMMessageViewModel.class);
        // A model kept across a configuration change still holds the destroyed activity, whose
        // observers went with it: its loader takes this one and observes the messages again.
        if (model.loader.owner != this) {
            model.loader.owner = this;
            model.loader.refreshIfNeeded();
        }

        // Tied to this activity's lifecycle, so a destroyed instance stops receiving values.
        model.loader.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                Resource<List<VMMessage>> resource = (Resource<List<VMMessage>>) value;
                Resource.dispatch(resource, new ListResourceObserver(binding.loadingLayout) {
                    @Override
                    public void onData(Object data) {
                        List<VMMessage> entities = (List<VMMessage>) data;
                        // The adapter now holds the loader's own list, the one sorted in place,
                        // and redraws every row.
                        adapter.items = entities;
                        adapter.notifyDataSetChanged();
                        // Updating rows changes vm_message, which makes the live query emit again
                        // and land here once more; that second call finds no unread rows and
                        // writes nothing, ending the cycle.
                        MessageRepository.getInstance().markAllRead();
                    }

                    @Override
                    public void onRetry(View view) {
                        // A tap made soon after the previous one is ignored, so quick repeated
                        // taps reach refreshIfNeeded only once.
                        if (ClickThrottle.getInstance().isRecentlyTapped(view)) {
                            return;
                        }
                        model.loader.refreshIfNeeded();
                    }
                });
            }
        });

        // The button and its listener are set up only when debug is on at creation time.
        if (DebugFlags.isDebugEnabled()) {
            binding.fcmBtn.setVisibility(View.VISIBLE);
            binding.fcmBtn.setOnClickListener(this::onTestButtonClick);
        }

        CommonEvent.Show_Page_Message.trace();
    }

    private void onTestButtonClick(View view) {
        // Each tap runs sendTestMessage on a thread of its own.
        new Thread(() -> sendTestMessage(this)).start();
    }

    //================================================================================
    // Other
    //================================================================================

    private static boolean isHomeTopTask(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The first entry is the most recent task; baseActivity is the activity at its root,
            // not the one on screen.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
            if (taskInfo != null) {
                ComponentName topComponent = taskInfo.get(0).baseActivity;
                String topActivityName = topComponent.getClassName();
                return TextUtils.equals(HomeActivity.class.getName(), topActivityName);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // A null list or any exception, such as get(0) on an empty list, falls through to true and
        // treats the launch as Home-based.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, before or after the list arrives, so simply opening this page
        // marks everything read.
        MessageRepository.getInstance().markAllRead();
    }

    /**
     * Builds a local FCM message and hands it straight to NotificationHelper, so nothing goes over
     * the network. All data values are strings. pscId is read from the cached identity info, which
     * must be present. The database refuses main-thread writes, so the button calls it on a worker.
     */
    public static void sendTestMessage(Context context) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("x");
        builder.addData("type", "12");
        builder.addData("content", "This is a Content on " + StringUtils.formatTime(App.getInstance(), System.currentTimeMillis()) + " Message,Message,Message,Message,Message,Message,Message,Message,Message,Message,Message,Message,Message,Message,Message,Message,Message");
        builder.addData("sentTs", "" + System.currentTimeMillis());
        builder.addData("pscId", "" + UserInfoCache.getInstance().getIdentityInfo().pscId);
        builder.addData("subject", "New Message");
        builder.addData("leftTime", "1000");
        builder.addData("vmName", "Vm_test");
        RemoteMessage remoteMessage = builder.build();
        NotificationHelper.getInstance().handleMessage(context, remoteMessage);
    }
}
