/*
 * Binds drawer menu rows to their layout and handles each row's tap by switching on the item id.
 * Ids 1 to 5 open the message, feedback and about screens, start a system share chooser, or ask to
 * confirm logout. Negative ids are debug entries: they add sample VM instances to the activity's
 * view model, send a test message, or open two other activities. Logout clears the cached
 * identity, main info and live messages and opens the login screen, and it sends a server logout
 * request only when the cached identity passes its check. Each non-debug branch also traces a
 * click event.
 */
package com.dalrania.android.modules.drawer;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.adapter.binding.BindingItemViewBinder;
import com.dalrania.android.adapter.binding.BindingViewHolder;
import com.dalrania.android.api.RequestParams;
import com.dalrania.android.databinding.DrawerItemBinding;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.InstancePayState;
import com.dalrania.android.modules.InstanceState;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.about.AboutActivity;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.debug.DebugToolActivity;
import com.dalrania.android.modules.feedback.FeedbackActivity;
import com.dalrania.android.modules.home.VMInstanceViewModel;
import com.dalrania.android.modules.login.LoginActivity;
import com.dalrania.android.modules.message.MessageRepository;
import com.dalrania.android.modules.message.VMMessageActivity;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.DeviceInfo;
import com.dalrania.android.widgets.CommonDialog;
import com.zenralix.psc.MainActivity;

import java.util.Random;

import tools.track.ex.CommonEvent;

public final class DrawerMenuAdapter extends BindingItemViewBinder<DrawerItem, DrawerItemBinding> {

    /**
     * Built once when the class loads, from the app instance's package name; the share branch
     * appends it to the shared text.
     */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=" + StringUtils.getPackageName(App.getInstance());

    @Override
    public int getLayoutId() {
        return R.layout.m_drawer_item;
    }

    @Override
    public int getBindingVariableId() {
        return 1;
    }

    @Override
    public void bindData(@NonNull BindingViewHolder<DrawerItemBinding> holder, @NonNull DrawerItem item) {
        super.bindData(holder, item);
        // The listener is set again on every bind and replaces the previous one, so a recycled
        // holder always acts on the item it currently shows.
        holder.binding.getRoot().setOnClickListener(view -> onItemClick(item, holder, view));

    }

    private void onItemClick(DrawerItem item, BindingViewHolder holder, View view) {
        // Ids that match no case do nothing.
        switch (item.id) {
            case 1:
                VMMessageActivity.start(getActivity(holder));
                CommonEvent.Click_Menu_Message.trace();
                break;
            case 5:
                // The logout work runs only in the confirm button's listener; cancel passes a null
                // listener. The menu click is traced below whether or not the user confirms.
                CommonDialog.showCommonDialogNoTitle(getActivity(holder),
                        App.getInstance().getString(R.string.drawer_logout_msg),
                        App.getInstance().getString(R.string.ok), new CommonDialog.CommonButtonListener() {
                            @Override
                            public boolean onButtonClick(Dialog dialog, View v, int which) {
                                CommonEvent.Click_Logout_Confirm.trace();
                                PSCProto.IdentityInfo identity = UserInfoCache.getInstance().getIdentityInfo();
                                // The server is told about the logout only when the cached
                                // identity passes the check, and it is given null callbacks. The
                                // local account state below is cleared in every case.
                                if (PscRequests.checkIdentity(identity, null)) {
                                    RequestParams params = new RequestParams();
                                    params.put("pscId", identity.pscId);
                                    params.put("pscToken", identity.pscToken);
                                    RxHelper.subscribeAsync(com.dalrania.android.api.PscRequests.logout(params),
                                            new PscRequests.LogoutSuccessCallback(null),
                                            new PscRequests.LogoutErrorCallback(null));
                                }
                                // Identity and main info are cleared before logout(), and then the
                                // login screen is started with "Default" and an empty string.
                                UserInfoCache userInfoCache = UserInfoCache.getInstance();
                                userInfoCache.setIdentityInfo(null);
                                userInfoCache.setMainInfo(null);
                                userInfoCache.logout();
                                LoginActivity.start(getActivity(holder), "Default", "");
                                MessageRepository.getInstance().liveMessages = null;
                                return false;
                            }
                        }, App.getInstance().getString(R.string.cancel), null);
                CommonEvent.Click_Menu_Logout.trace();
                break;
            case 3:
                Context context = getActivity(holder);
                String shareTitle = App.getInstance().getString(R.string.share_title);
                // The share text is the formatted share_content string filled with the app label,
                // followed on a new line by the store URL.
                String shareContent = App.getInstance().getString(R.string.share_content, DeviceInfo.getAppLabel(App.getInstance()));
                // share via system
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // sharing content
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent + "\n" + PLAY_STORE_URL);
                // title
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                // set content type
                shareIntent.setType("text/plain");
                // Shows the system chooser so the user picks the target app, titled with the
                // drawer_share string.
                context.startActivity(Intent.createChooser(shareIntent,
                        context.getResources().getString(R.string.drawer_share)));
                CommonEvent.Click_Menu_Share.trace();
                break;
            case 2:
                FeedbackActivity.start(getActivity(holder));
                CommonEvent.Click_Menu_FeedBack.trace();
                break;
            case 4:
                AboutActivity.start(getActivity(holder));
                CommonEvent.Click_Menu_About.trace();
                break;

            // Debug entries.
            case -2:
                // The view model is scoped to the hosting activity, so the instances added below
                // go to that activity's vmManager.
                VMInstanceViewModel viewModel = ViewModelProviders.of(getActivity(holder)).get(VMInstanceViewModel.class);
                // A random suffix from 0 to 99999 keeps names distinct across taps and also sets
                // the creation times. For example, with unique 500, C gets 499, A gets 500 and B
                // gets 501.
                int unique = new Random().nextInt(100000);
                VMInstance instanceA = new VMInstance();
                instanceA.displayName = "Test-A" + unique;
                instanceA.name = instanceA.displayName;
                // The long literal must come before the multiply. 10379107 * 1000 =
                // 10,379,107,000, which exceeds int's 2,147,483,647 and would overflow as an int
                // product.
                instanceA.leftExpireTime = 10379107L * 1000L;
                instanceA.createTime = unique;
                instanceA.payState = InstancePayState.Free;
                instanceA.state = InstanceState.Running;
                VMInstance instanceB = new VMInstance();
                instanceB.displayName = "Test-B" + unique;
                instanceB.name = instanceB.displayName;
                // 11107 * 1000 = 11,107,000, which would fit in an int, but long literals keep it
                // in the same form as A's value.
                instanceB.leftExpireTime = 11107L * 1000L;
                instanceB.createTime = unique + 1;
                instanceB.payState = InstancePayState.Subscribed;
                instanceB.state = InstanceState.Running;
                VMInstance instanceC = new VMInstance();
                instanceC.displayName = "Test-C" + unique;
                instanceC.name = instanceC.displayName;
                // C is stopped and past its free period, so it gets a delete countdown of
                // 443,107,000 instead of an expire time.
                instanceC.leftDeleteTime = 443107L * 1000L;
                instanceC.createTime = unique - 1;
                instanceC.payState = InstancePayState.FreeOvertime;
                instanceC.state = InstanceState.Stopped;
                // Adds the three samples in one call: free and running, subscribed and running,
                // and free-overtime and stopped.
                viewModel.vmManager.addInstances(instanceA, instanceB, instanceC);
                break;

            case -3:
                // Off the main thread, as VMMessageActivity sends it: the message database refuses main-thread writes.
                new Thread(() -> VMMessageActivity.sendTestMessage(getActivity(holder))).start();
                break;

            case -1:
                Intent intent = new Intent(getActivity(holder), MainActivity.class);
                getActivity(holder).startActivity(intent);
                break;

            case -4:
                Intent debugToolIntent = new Intent(getActivity(holder), DebugToolActivity.class);
                getActivity(holder).startActivity(debugToolIntent);
                break;

        }
    }
}
