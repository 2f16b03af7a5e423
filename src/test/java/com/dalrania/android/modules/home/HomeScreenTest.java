/*
 * Robolectric tests of Home's VM pager, its cards and actions, and the free trial, run against the
 * test API server. Each test calls home(setup). That signs in a new account, runs the setup under
 * the server's lock to add VMs or trial state, clears recorded actions and launches to Home. It
 * then waits until the pager's static instance list holds as many VMInstance entries as the server
 * has VMs for that owner. Tests find cards by display name with page(), tap their buttons, answer
 * dialogs found by dialogWith() and click(), and check the server's calls, actions and VMs or the
 * names() list. RefreshManager and HomePagerAdapter are process-wide, so some tests clear
 * listeners or cancel the refresh timer.
 */
package com.dalrania.android.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.console.ConsoleActivity;
import com.dalrania.android.modules.feedback.FAQActivity;
import com.dalrania.android.modules.subscribe.SubscribeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Home from the launcher against the API stand-in: the VM pager, its cards and actions, the free trial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class HomeScreenTest {

    /**
     * Static counter that, with nanoTime, makes each home() openId unique within the run.
     */
    private static int users;
    /**
     * Server-side id of the account signed in for the current test; vmName, lastCommand checks and
     * server lookups use it.
     */
    private int pscId;

    @Test
    public void listShowsVmsInSeveralStatesInPageOrder() throws Exception {
        HomeActivity home = home(id -> {
            ApiServer.Vm old = TestEnv.api.addVm(id, "Older", 0, 30);
            // 40 × 86400 = 3,456,000 seconds, which moves the older VM's creation 40 days back.
            old.createIn -= 40 * 86400; // more than 24 days before the newer one
            TestEnv.api.addVm(id, "Newer", 1, 30);
            TestEnv.api.addVm(id, "Lapsed", 0, -1);
            TestEnv.api.addVm(id, "Gone", 0, -10);
        });
        List<String> order = new ArrayList<>();
        for (VMObject o : HomePagerAdapter.getInstances()) {
            // Placeholders are named by their enum constant, VMs by display name.
            order.add(o instanceof VMInstance ? ((VMInstance) o).displayName : ((VMPlaceHolder) o).placeHolderType.name());
        }
        // Invite_Use comes first and Gone, the VM ten units past the end, comes last, after
        // Add_Another.
        assertEquals(List.of("Invite_Use", "Newer", "Older", "Lapsed", "Add_Another", "Gone"), order);
        ViewPager pager = home.getPagerFragment().binding.viewPager;
        // Six entries but five pages, so Gone, last in the list, gets no page.
        assertEquals(5, pager.getAdapter().getCount());
        // Pages 1 to 3 must show Newer, Older and Lapsed in that order.
        for (int i = 1; i < 4; i++) {
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(order.get(i), ((TextView) page.findViewById(R.id.vmDisplayNameTv)).getText().toString());
        }
        // Page 3, the lapsed VM, uses the overtime layout.
        assertNotNull(((View) pager.getAdapter().instantiateItem(pager, 3)).findViewById(R.id.overtimeTv));
        // The current card's screenshot arrives and becomes its background.
        View current = page(home, "Newer");
        // The screenshot arrives asynchronously, so the background is polled for up to 10 s.
        assertTrue(TestEnv.await(() -> current.findViewById(R.id.snapshotIv).getBackground() instanceof BitmapDrawable, 10000));
    }

    @Test
    public void failedLoadShowsRetryThatReloads() throws Exception {
        HomeActivity home = home(id -> TestEnv.api.addVm(id, "Alpha", 0, 30));
        synchronized (TestEnv.api) {
            // With the token expired, the forced refresh on the next line fails and Home must show
            // its retry button.
            TestEnv.api.users.get(pscId).tokenExpired = true;
        }
        RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.ManualActionBar, true);
        assertTrue(TestEnv.await(() -> home.findViewById(R.id.retry_button) != null && home.findViewById(R.id.retry_button).isShown(), 10000));
        // Restored and given a second VM under the lock, so only a reload triggered by Retry can
        // show Beta.
        synchronized (TestEnv.api) {
            TestEnv.api.users.get(pscId).tokenExpired = false;
            TestEnv.api.addVm(pscId, "Beta", 0, 30);
        }
        home.findViewById(R.id.retry_button).performClick();
        assertTrue(TestEnv.await(() -> names().contains("Beta"), 10000));
    }

    @Test
    public void cardFollowsTheServerOnTheMainInfoInterval() throws Exception {
        TestEnv.servers().mainInfo.screenshotRefreshInterval = 1; // seconds: the period of Home's refresh timer
        // Home screens left open by earlier tests would rebuild their own pages on each refresh and move
        // the current VM, which is the one the timer asks for, away from this test's.
        RefreshManager.getInstance().listeners.clear();
        try {
            HomeActivity home = home(id -> {
                TestEnv.api.addVm(id, "Alpha", 0, 30);
                // Clearing calls inside the setup drops what sign-in and setup recorded, so a
                // later /vm/info comes from Home.
                TestEnv.api.calls.clear();
            });
            assertNotNull(withText(page(home, "Alpha"), "Alpha"));
            assertTrue(TestEnv.await(() -> TestEnv.api.calls.contains("/vm/info"), 5000)); // the timer's first look
            synchronized (TestEnv.api) {
                // Renamed on the server only; nothing in the app is told.
                TestEnv.api.vm(vmName("Alpha")).displayName = "Renamed elsewhere";
            }
            TestEnv.api.calls.clear();
            // No user action. One VM's state is asked for at most every 30 s (wall clock); the 1 s timer asks
            // on its first tick past that, where a 20 s one would come only at 40 s.
            // (Each refresh rebuilds the pages, so the card is looked up in the pager each time.)
            ViewPager pager = home.getPagerFragment().binding.viewPager;
            // Up to 35 s covers the 30 s per-VM limit plus one tick of the 1 s timer.
            assertTrue(TestEnv.await(() -> withText(pager, "Renamed elsewhere") != null, 35000));
            assertTrue(TestEnv.api.calls.contains("/vm/info"));
        } finally {
            // Reset to 20 in finally so later tests are not left with a 1 s interval, whether this
            // test passed or not.
            TestEnv.api.mainInfo.screenshotRefreshInterval = 20;
            if (RefreshManager.getInstance().timer != null) {
                RefreshManager.getInstance().timer.cancel(); // no 1 s ticks into the next tests
            }
        }
    }

    @Test
    public void delayPlaceholderCountsDownAndAddAnotherOpensSubscribe() throws Exception {
        HomeActivity home = home(id -> {
            TestEnv.api.users.get(id).trialUsed = true;
            // Wait ends an hour from now, in whole seconds since the epoch.
            TestEnv.api.users.get(id).trialWaitUntil = (int) (System.currentTimeMillis() / 1000) + 3600;
        });
        // A user who has used the trial and must still wait gets Delay_Get in place of Invite_Use.
        assertEquals(List.of("Delay_Get", "Add_Another"), names());
        ViewPager pager = home.getPagerFragment().binding.viewPager;
        // Neither placeholder page shows the Actions or Connect controls.
        assertSlideActions(View.INVISIBLE, (View) pager.getAdapter().instantiateItem(pager, 0));
        assertSlideActions(View.INVISIBLE, (View) pager.getAdapter().instantiateItem(pager, 1));
        TextView countdown = ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.timeCountDown);
        // Less than an hour remains, so the countdown reads 59:ss, optionally behind a 00: hours
        // field.
        assertTrue(TestEnv.await(() -> countdown.getText().toString().matches("(00:)?59:\\d\\d"), 5000));
        ((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(R.id.addBtn).performClick();
        Intent subscribe = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        // The Add placeholder opens Subscribe in Add mode.
        assertEquals("Add", subscribe.getStringExtra("SubscribeType"));
    }

    @Test
    public void restartAndConfirmedResetReachTheServer() throws Exception {
        // The VM starts with state 3 on the server.
        HomeActivity home = home(id -> TestEnv.api.addVm(id, "Alpha", 0, 30).state = 3);
        View page = page(home, "Alpha");
        // slideAction reveals the card's action icons; restart is one of them.
        page.findViewById(R.id.slideAction).performClick();
        page.findViewById(R.id.restartIv).performClick();
        Dialog restart = dialogWith(home.getString(R.string.home_restart_msg));
        assertEquals(home.getString(R.string.home_restart_msg),
                ((com.dalrania.android.databinding.DialogBinding) binding(restart)).messageTv.getText().toString());
        click(restart, home.getString(R.string.ok));
        // Confirming restart records command 2, and the server VM's state becomes 2.
        assertTrue(TestEnv.await(() -> lastCommand() == 2, 10000));
        assertEquals(2, TestEnv.api.vm(vmName("Alpha")).state);

        TestEnv.await(() -> false, 600);
        page.findViewById(R.id.slideAction).performClick();
        page.findViewById(R.id.resetIv).performClick();
        Dialog reset = dialogWith(home.getString(R.string.whether_to_reset));
        // Only the restart is recorded so far, since home() cleared actions before launch.
        assertEquals(1, TestEnv.api.actions.size()); // nothing is sent before confirming
        click(reset, home.getString(R.string.ok));
        // Confirmed reset records command 3.
        assertTrue(TestEnv.await(() -> lastCommand() == 3, 10000));
    }

    @Test
    public void renameNeeds3To30CharactersThenRenames() throws Exception {
        HomeActivity home = home(id -> TestEnv.api.addVm(id, "Alpha", 0, 30));
        String alpha = vmName("Alpha");
        View page = page(home, "Alpha");
        page.findViewById(R.id.slideAction).performClick();
        page.findViewById(R.id.renameIv).performClick();
        // The rename dialog is found through its OK button.
        Dialog rename = dialogWith(home.getString(R.string.ok));
        EditText edit = find(rename.getWindow().getDecorView(), EditText.class);
        // Two characters, under the minimum of 3.
        edit.setText("ab");
        click(rename, home.getString(R.string.ok));
        assertEquals(home.getString(R.string.home_vm_display_dissatisfy_message), toastText());
        // Too short shows a toast and leaves the dialog open.
        assertTrue(rename.isShowing());
        // Ten characters, inside 3 to 30, so this one goes through.
        edit.setText("My phone 1");
        TestEnv.await(() -> false, 600);
        click(rename, home.getString(R.string.ok));
        assertTrue(TestEnv.await(() -> "My phone 1".equals(TestEnv.api.vm(alpha).displayName), 10000));
        // Rename is recorded as command 8.
        assertEquals(8, lastCommand());
        assertTrue(TestEnv.await(() -> names().contains("My phone 1"), 10000));
    }

    @Test
    public void extendAndOvertimeRenewOpenSubscribeRenew() throws Exception {
        HomeActivity home = home(id -> {
            TestEnv.api.addVm(id, "Alpha", 0, 30);
            TestEnv.api.addVm(id, "Lapsed", 0, -1);
        });
        View page = page(home, "Alpha");
        // A VM's normal card shows both slide controls.
        assertSlideActions(View.VISIBLE, page);
        page.findViewById(R.id.slideAction).performClick();
        page.findViewById(R.id.renewBtn).performClick();
        // Renew from the actions row opens Subscribe in Renew mode for this VM.
        assertRenew(shadowOf(home).getNextStartedActivity(), vmName("Alpha"));
        View lapsed = page(home, "Lapsed");
        // The lapsed VM's overtime page hides the slide controls but names the VM and has its own
        // Renew button.
        assertSlideActions(View.INVISIBLE, lapsed);
        assertTrue(((TextView) lapsed.findViewById(R.id.overtimeTv)).getText().toString().contains("Lapsed"));
        lapsed.findViewById(R.id.renewBtn).performClick();
        assertRenew(shadowOf(home).getNextStartedActivity(), vmName("Lapsed"));
    }

    @Test
    public void connectOpensConsoleAndBusyVmShowsMultiLoginDialog() throws Exception {
        HomeActivity home = home(id -> TestEnv.api.addVm(id, "Alpha", 0, 30));
        View page = page(home, "Alpha");
        page.findViewById(R.id.slideConnect).performClick();
        // Waits up to 10 s for the console to start.
        Intent console = TestEnv.nextStarted(home, 10000);
        assertEquals(ConsoleActivity.class.getName(), console.getComponent().getClassName());
        assertEquals(vmName("Alpha"), console.getStringExtra("vmId"));
        // The console gets the VM's name, the port TestEnv.stream listens on and a non-empty
        // access token.
        assertEquals(TestEnv.stream.getPort(), console.getIntExtra("port", 0));
        assertFalse(console.getStringExtra("accessToken").isEmpty());
        // Connecting records command 0.
        assertEquals(0, lastCommand());

        synchronized (TestEnv.api) {
            // Marked busy under the lock; the next Connect must be refused.
            TestEnv.api.vm(vmName("Alpha")).busy = true;
        }
        TestEnv.await(() -> false, 600);
        page.findViewById(R.id.slideConnect).performClick();
        assertNotNull(dialogWith(home.getString(R.string.home_vm_connect_reject_multi_login)));
        // Refused, so no console was started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void freeTrialGetCreatesTrialVmAndShowsSuccess() throws Exception {
        // Empty setup: no VMs and an unused trial.
        HomeActivity home = home(id -> {
        });
        // With no VMs the pager holds only Invite_Use.
        assertEquals(List.of("Invite_Use"), names());
        ViewPager pager = home.getPagerFragment().binding.viewPager;
        assertSlideActions(View.INVISIBLE, (View) pager.getAdapter().instantiateItem(pager, 0));
        ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.getBtn).performClick();
        // The success dialog shows the text from the server's main info.
        assertNotNull(dialogWith(TestEnv.api.mainInfo.freeTrialSuccessText));
        assertTrue(TestEnv.api.users.get(pscId).trialUsed);
        assertTrue(TestEnv.api.calls.contains("/vm/create"));
        // The trial VM is named Free phone on the server and shows up on a later refresh.
        assertTrue(TestEnv.await(() -> names().contains("Free phone"), 10000));
    }

    @Test
    public void subscribeResultPollsNewVmAndShowsPurchaseSuccess() throws Exception {
        HomeActivity home = home(id -> TestEnv.api.addVm(id, "Alpha", 0, 30));
        // Added after home() returned, so only handling the subscribe result brings it into the
        // pager.
        String bought = TestEnv.api.addVm(pscId, "Bought", 0, 30).name;
        home.findViewById(R.id.addVmIv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        TestEnv.api.calls.clear();
        // The subscribe screen's answer is delivered with result code 2050, the new VM's name and
        // type Add.
        shadowOf(home).receiveResult(request.intent, 2050, new Intent().putExtra("vmId", bought).putExtra("subscribeType", "Add"));
        // The new VM's screenshot is there at once, so the dialog comes before the poll would give up (~10 s).
        assertNotNull(dialogWith(TestEnv.api.mainInfo.purchaseSuccessText, 6000));
        // Handling the result asked for the new VM's screenshot.
        assertTrue(TestEnv.api.calls.contains("/vm/screenshot"));
        assertTrue(TestEnv.await(() -> names().contains("Bought"), 10000));
    }

    @Test
    public void lateFreeTrialScreenshotAfterTheDeadlineShowsNoSecondDialog() throws Exception {
        HomeActivity home = home(id -> {
        });
        ViewPager pager = home.getPagerFragment().binding.viewPager;
        ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.getBtn).performClick();
        // Spins every 10 ms until the server marks the trial used, that is, until the VM was
        // created.
        for (boolean created = false; !created; Thread.sleep(10)) {
            synchronized (TestEnv.api) {
                created = TestEnv.api.users.get(pscId).trialUsed;
            }
        }
        String text = TestEnv.api.mainInfo.freeTrialSuccessText;
        synchronized (TestEnv.api) { // the server answers no screenshot until the 10 s deadline has shown the dialog
            // Blocks the server for as long as the dialog takes to show.
            dialogWith(text);
        }
        // The screenshot's answer, due now, would show the dialog again a second later.
        TestEnv.await(() -> showing(text) > 1, 4000);
        // Three more seconds of main-looper time let any late answer post its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Exactly one copy of the success dialog may be showing.
        assertEquals(1, showing(text));
    }

    @Test
    public void autoRenewVmUnderADayKeepsItsLabel() throws Exception {
        HomeActivity home = home(id -> {
            ApiServer.Vm vm = TestEnv.api.addVm(id, "Auto", 1, 1);
            // Expiry is 10 × 3600 = 36,000 seconds after creation, ten hours, under a day.
            vm.expiresIn = vm.createIn + 10 * 3600;
        });
        page(home, "Auto");
        // A 1.5 s wait lets any later relabeling happen before the check.
        TestEnv.await(() -> false, 1500);
        // An auto-renewing VM keeps the auto_renew label rather than a remaining-time countdown.
        assertEquals(home.getString(R.string.auto_renew), ((TextView) page(home, "Auto").findViewById(R.id.vmLeftTime)).getText().toString());
    }

    @Test
    public void pagesRebuiltFromTheirOwnListKeepThem() throws Exception {
        HomeActivity home = home(id -> TestEnv.api.addVm(id, "Alpha", 0, 30));
        // Passing null asks the fragment to rebuild from the list it already holds; the same three
        // pages must remain.
        home.getPagerFragment().refreshPages(null, RefreshManager.RefreshType.ALL_VM);
        assertEquals(List.of("Invite_Use", "Alpha", "Add_Another"), names());
        assertEquals(3, home.getPagerFragment().binding.viewPager.getAdapter().getCount());
    }

    @Test
    public void pagerDropsThePageOfARemovedVm() throws Exception {
        HomeActivity home = home(id -> {
            TestEnv.api.addVm(id, "Alpha", 0, 30);
            TestEnv.api.addVm(id, "Beta", 0, 30);
        });
        synchronized (TestEnv.api) {
            TestEnv.api.vms.remove(vmName("Beta"));
        }
        RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.ManualActionBar, true);
        assertTrue(TestEnv.await(() -> !names().contains("Beta"), 10000));
        ViewPager pager = home.getPagerFragment().binding.viewPager;
        // Moving to the last of the three pages must leave exactly three page views in the pager,
        // none for the removed VM.
        pager.setCurrentItem(2);
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void reattachedPagerRebuildsOncePerUpdate() throws Exception {
        HomeActivity home = home(id -> TestEnv.api.addVm(id, "Alpha", 0, 30));
        HomePagerFragment fragment = home.getPagerFragment();
        // Detached and reattached synchronously, so the fragment's pager is set up a second time.
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        int[] rebuilt = {0};
        // Counts adapter swaps on the pager.
        fragment.binding.viewPager.addOnAdapterChangeListener((pager, from, to) -> rebuilt[0]++);
        fragment.viewModel.vmManager.addInstances();
        // One update after reattaching must swap the adapter exactly once.
        assertEquals(1, rebuilt[0]);
    }

    @Test
    public void secondActiveHomeStopsTheFirstRefreshTimer() throws Exception {
        home(id -> {
        });
        // The refresh timer of the first Home, kept before the second Home starts.
        java.util.Timer first = RefreshManager.getInstance().timer;
        TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        try {
            // Scheduling on a cancelled java.util.Timer throws IllegalStateException, so reaching
            // fail() means the second Home left the first timer running.
            first.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the first timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void helpMenuOpensFaq() throws Exception {
        HomeActivity home = home(id -> {
        });
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertEquals(FAQActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** A new user with the VMs the setup adds, signed in, then the launcher up to Home with its pages. */
    private HomeActivity home(Consumer<Integer> setup) throws Exception {
        UserInfoCache.getInstance().setIdentityInfo(null);
        // Counter plus nanoTime gives every call a new openId and so a new account.
        pscId = TestEnv.signIn(2, "home-" + (++users) + "-" + System.nanoTime()).pscId;
        synchronized (TestEnv.api) {
            // Setup runs under the server's lock, so it cannot interleave with requests the server
            // is answering.
            setup.accept(pscId);
        }
        // Cleared before launch so lastCommand and action counts see only what the test itself
        // triggers.
        TestEnv.api.actions.clear();
        Activity reached = TestEnv.launch(5000);
        assertEquals(HomeActivity.class, reached.getClass());
        HomeActivity home = (HomeActivity) reached;
        // Number of server VMs this account owns; home() waits until the pager holds that many
        // VMInstance entries.
        int expected = TestEnv.api.vms.values().stream().mapToInt(v -> v.owner == pscId ? 1 : 0).sum();
        // Polls up to 10 s for a pager fragment with a non-empty adapter and a full VM list.
        assertTrue(TestEnv.await(() -> home.getPagerFragment() != null && home.getPagerFragment().binding.viewPager.getAdapter().getCount() > 0
                && HomePagerAdapter.getInstances().stream().filter(o -> o instanceof VMInstance).count() == expected, 10000));
        return home;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (VMObject o : HomePagerAdapter.getInstances()) {
            names.add(o instanceof VMInstance ? ((VMInstance) o).displayName : ((VMPlaceHolder) o).placeHolderType.name());
        }
        return names;
    }

    private String vmName(String displayName) {
        for (ApiServer.Vm vm : TestEnv.api.vms.values()) {
            // Looks up by owner and display name, so other tests' VMs with the same name do not
            // match.
            if (vm.owner == pscId && displayName.equals(vm.displayName)) {
                return vm.name;
            }
        }
        // Fails the test when no VM of this account has that display name.
        throw new AssertionError("no VM " + displayName);
    }

    private static int lastCommand() {
        // -1 when nothing was recorded, which no command number the tests wait for equals.
        return TestEnv.api.actions.isEmpty() ? -1 : TestEnv.api.actions.get(TestEnv.api.actions.size() - 1).command;
    }

    /** Only a VM's card shows Actions and Connect under it; placeholder and overtime pages keep the room. */
    private static void assertSlideActions(int visibility, View page) {
        // Both controls must match the given visibility.
        assertEquals(visibility, page.findViewById(R.id.slideAction).getVisibility());
        assertEquals(visibility, page.findViewById(R.id.slideConnect).getVisibility());
    }

    private static void assertRenew(Intent intent, String vm) {
        assertEquals(SubscribeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Renew", intent.getStringExtra("SubscribeType"));
        assertEquals(vm, intent.getStringExtra("vmId"));
    }

    /** The pager's page that shows the VM's display name. */
    private static View page(HomeActivity home, String displayName) {
        ViewPager pager = home.getPagerFragment().binding.viewPager;
        List<VMObject> pages = HomePagerAdapter.getInstances();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) instanceof VMInstance && displayName.equals(((VMInstance) pages.get(i)).displayName)) {
                // The page is made current before its view is taken.
                pager.setCurrentItem(i);
                TestEnv.await(() -> true, 0);
                // instantiateItem on an existing position returns that page's view.
                return (View) pager.getAdapter().instantiateItem(pager, i);
            }
        }
        // Fails the test when no VM entry has that display name.
        throw new AssertionError("no page " + displayName);
    }

    private static long showing(String text) {
        // Counts dialogs still showing that contain a visible view with the text.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && withText(d.getWindow().getDecorView(), text) != null).count();
    }

    /** The showing dialog with a view that reads the text. */
    public static Dialog dialogWith(String text) {
        // Waits up to 15 s by default.
        return dialogWith(text, 15000);
    }

    public static Dialog dialogWith(String text, long ms) {
        Dialog[] found = new Dialog[1];
        TestEnv.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing count; dismissed ones stay in getShownDialogs.
                if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, ms);
        // Fails the test with the text when no dialog matched in time.
        assertNotNull("no dialog reads: " + text, found[0]);
        return found[0];
    }

    public static void click(Dialog dialog, String text) {
        // The matching view must exist, since performClick is called on it without a null check.
        withText(dialog.getWindow().getDecorView(), text).performClick();
        TestEnv.await(() -> true, 0);
    }

    public static View withText(View v, String text) {
        // Depth-first; only shown TextViews whose full text equals the argument match.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T find(View v, Class<T> type) {
        // Depth-first; the root itself is returned if it matches, and null if nothing does.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static android.databinding.ViewDataBinding binding(Dialog dialog) {
        List<View> all = new ArrayList<>();
        all.add(dialog.getWindow().getDecorView());
        // Breadth-first: children are appended to the list while it is walked, and the loop bound
        // is read again each pass.
        for (int i = 0; i < all.size(); i++) {
            android.databinding.ViewDataBinding b = DataBindingUtil.getBinding(all.get(i));
            if (b != null) {
                return b;
            }
            if (all.get(i) instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) all.get(i)).getChildCount(); j++) {
                    all.add(((ViewGroup) all.get(i)).getChildAt(j));
                }
            }
        }
        return null;
    }

    static String toastText() {
        // Waits up to 2 s for any toast before reading it.
        TestEnv.await(() -> ShadowToast.getLatestToast() != null, 2000);
        // The toast's view is never attached here, so its binding is run by hand.
        DataBindingUtil.getBinding(ShadowToast.getLatestToast().getView()).executePendingBindings();
        // The first TextView in the toast's view holds its message.
        return find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
    }
}
