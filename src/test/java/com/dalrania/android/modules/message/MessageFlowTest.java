/*
 * Checks push-message handling end to end. push builds a RemoteMessage with a type, account id,
 * send time and content, then delivers it to MessagingService; the tests then inspect stored rows,
 * posted notifications and screens. unread reads one account's unread rows from that account's
 * PscDataBase on a worker thread, and notifications lists what the NotificationManager shadow
 * holds. Accounts come from TestEnv.signIn, so pushes carrying that pscId count as the current
 * account's. The rotation test clears the MessageRepository singleton's liveMessages before and
 * after itself, because that state outlives any one activity.
 */
package com.dalrania.android.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.databinding.MessageBinding;
import com.dalrania.android.fcm.MessagingService;
import com.dalrania.android.modules.base.PscDataBase;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.modules.login.SplashActivity;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.BadgeDrawable;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Push messages: stored per account, notified, listed newest first, counted by Home's badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class MessageFlowTest {

    private static void push(String type, int pscId, long sentTs, String content) {
        // The message id is "m" plus sentTs, so pushes with different times get different ids, and
        // every push carries vmName Vm-A and leftTime 7200 seconds for the time-left types.
        RemoteMessage.Builder b = new RemoteMessage.Builder("app").setMessageId("m" + sentTs)
                .addData("type", type).addData("pscId", "" + pscId).addData("sentTs", "" + sentTs)
                .addData("content", content).addData("subject", "s").addData("vmName", "Vm-A").addData("leftTime", "7200");
        FirebaseMessagingService.deliver(Robolectric.setupService(MessagingService.class), b.build());
    }

    /** The account's stored rows, read off the main thread as Room requires. */
    private static List<VMMessage> unread(int pscId) throws Exception {
        Callable<List<VMMessage>> q = () -> PscDataBase.getInstance(pscId).messageDao().getUnread();
        // Each call makes a fresh single-thread executor and blocks on get, so a failed query
        // reaches the test as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(q).get();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted to the application's NotificationManager, read through
        // its Robolectric shadow.
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void pushedMessageIsStoredNotifiedListedAndCountedUntilRead() throws Exception {
        PSCProto.IdentityInfo id = TestEnv.signIn(2, "messages");
        // Home is started before the pushes so its toolbar badge can be watched as they arrive.
        HomeActivity home = (HomeActivity) TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Toolbar toolbar = home.findViewById(R.id.toolbar);

        push("1", id.pscId, 1000, "older");
        push("1", id.pscId, 2000, "newer");

        assertEquals(2, unread(id.pscId).size());
        // Two pushes leave two stored rows but only one notification, and that notification holds
        // the later content.
        assertEquals(1, notifications().size());
        assertEquals("newer", shadowOf(notifications().get(0)).getContentText());
        // The badge is a BadgeDrawable set as the toolbar's navigation icon, and its visible field
        // turning true shows that Home counted the unread rows.
        assertTrue(TestEnv.await(() -> toolbar.getNavigationIcon() instanceof BadgeDrawable
                && ((BadgeDrawable) toolbar.getNavigationIcon()).visible, 5000));

        VMMessageActivity list = (VMMessageActivity) TestEnv.start(new Intent(home, VMMessageActivity.class));
        // The rows arrive asynchronously, so the adapter is polled, and newest first puts the row
        // sent at 2000 ahead of the one sent at 1000.
        assertTrue(TestEnv.await(() -> list.adapter.items.size() == 2, 5000));
        assertEquals("newer", ((VMMessage) list.adapter.items.get(0)).content);
        assertEquals("older", ((VMMessage) list.adapter.items.get(1)).content);

        // Opening the list marks the messages read, so the badge hides and the unread query comes
        // back empty.
        assertTrue(TestEnv.await(() -> !((BadgeDrawable) toolbar.getNavigationIcon()).visible, 5000));
        assertTrue(unread(id.pscId).isEmpty());
    }

    @Test
    public void listFollowsNewMessagesAfterRotation() throws Exception {
        PSCProto.IdentityInfo id = TestEnv.signIn(2, "rotate");
        // liveMessages is cleared so this test builds its own list rather than one left over from
        // another test.
        MessageRepository.getInstance().liveMessages = null;
        push("1", id.pscId, 1000, "before");
        ActivityController<VMMessageActivity> page = Robolectric.buildActivity(VMMessageActivity.class).setup();
        assertTrue(TestEnv.await(() -> page.get().adapter.items.size() == 1, 5000));

        // recreate rebuilds the activity as a rotation would, and the next push must still reach
        // the new instance's adapter.
        page.recreate();
        push("1", id.pscId, 2000, "after");
        boolean followed = TestEnv.await(() -> page.get().adapter.items.size() == 2, 5000);
        // followed is captured before the reset, so the cleanup runs whether or not the wait
        // succeeded.
        MessageRepository.getInstance().liveMessages = null;
        assertTrue(followed);
        assertEquals("after", ((VMMessage) page.get().adapter.items.get(0)).content);
    }

    @Test
    public void messageRowBindsWithoutItem() {
        MessageBinding row = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.m_message_item, null, false);
        // A row bound with no item set must leave the time text empty rather than throw.
        row.executePendingBindings();
        assertEquals("", row.timeTv.getText().toString());
    }

    @Test
    public void anotherAccountsMessageIsStoredInItsOwnDatabaseAndOnlyType2Notifies() throws Exception {
        PSCProto.IdentityInfo id = TestEnv.signIn(2, "owner");
        // An id 1000 above the signed-in one names an account other than the current one; for
        // example, pscId 5 gives 1005.
        int other = id.pscId + 1000;
        push("1", other, 1000, "not yours");
        // The row lands in that account's own database and none lands in the current account's,
        // and a type 1 message for it posts no notification.
        assertEquals("not yours", unread(other).get(0).content);
        assertTrue(unread(id.pscId).isEmpty());
        assertTrue(notifications().isEmpty());

        // A type 2 message for the same other account does post a notification.
        push("2", other, 2000, "to everyone");
        assertEquals("to everyone", shadowOf(notifications().get(0)).getContentText());
    }

    @Test
    public void timeLeftTypesBuildTheirTextFromVmNameAndSeconds() throws Exception {
        PSCProto.IdentityInfo id = TestEnv.signIn(2, "timeleft");
        // Content is empty for types 11, 12 and 13, and each builds its own sentence from Vm-A and
        // leftTime 7200 seconds, shown as 2 hours.
        push("11", id.pscId, 1000, "");
        assertEquals("Your free phone Vm-A has 2 hours left.", shadowOf(notifications().get(0)).getContentText());
        push("12", id.pscId, 2000, "");
        assertEquals("Your phone Vm-A has 2 hours left.", shadowOf(notifications().get(0)).getContentText());
        push("13", id.pscId, 3000, "");
        assertEquals("Your phone Vm-A will be released in 2 hours.", shadowOf(notifications().get(0)).getContentText());
    }

    @Test
    public void tappedNotificationWithoutIdentityGoesThroughSplash() throws Exception {
        PSCProto.IdentityInfo id = TestEnv.signIn(2, "tapper");
        push("1", id.pscId, 1000, "tap me");
        // The notification's PendingIntent is unwrapped to the intent it would fire.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // Identity is dropped after the push, so the opened screen finds no signed-in account.
        UserInfoCache.getInstance().setIdentityInfo(null);

        Activity opened = TestEnv.start(tap);
        // The opened screen finishes at once and hands off to SplashActivity, passing the target
        // page and the account id as a string extra.
        assertTrue(opened.isFinishing());
        Intent next = shadowOf(opened).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Message", next.getStringExtra("TargetPage"));
        assertEquals("" + id.pscId, next.getStringExtra("PscId"));
    }
}
