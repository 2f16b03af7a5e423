/*
 * Robolectric tests of Home's navigation drawer. Each test signs in a new account through TestEnv,
 * follows the launcher to Home, and opens the drawer from the toolbar. It then taps a row found by
 * its visible title and checks the activity that started or what changed on the API server. home()
 * clears the cached identity and the shared message list before each launch. item() opens the
 * drawer and polls the RecyclerView until a row's title matches. The debug test sets a static flag
 * that tearDown resets after every test.
 */
package com.dalrania.android.modules.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.modules.about.AboutActivity;
import com.dalrania.android.modules.about.AboutFragment;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.debug.DebugToolActivity;
import com.dalrania.android.modules.feedback.FeedbackActivity;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.modules.home.HomeScreenTest;
import com.dalrania.android.modules.login.LoginActivity;
import com.dalrania.android.modules.message.MessageRepository;
import com.dalrania.android.modules.message.VMMessageActivity;
import com.dalrania.android.utility.BadgeDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Home drawer: its items, Logout back to Login, the debug items and the unread badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class DrawerMenuTest {

    /**
     * Server-side id of the account home() signed in; the logout test uses it to look the user up
     * in TestEnv.api.users.
     */
    private int pscId;

    @After
    public void tearDown() {
        // debugMode is static, so it would outlive the test that set it; resetting it here keeps
        // later tests in this process from starting with it on.
        AboutFragment.debugMode = false;
    }

    @Test
    public void itemsOpenMessagesFeedbackShareAbout() throws Exception {
        HomeActivity home = home("drawer-items");
        // Each assertStarts call reopens the drawer, taps one row and waits up to 3 s for the
        // activity that row starts.
        assertStarts(home, R.string.drawer_message, VMMessageActivity.class);
        assertStarts(home, R.string.drawer_feedback, FeedbackActivity.class);
        assertStarts(home, R.string.drawer_about, AboutActivity.class);
        // Share starts a chooser rather than a named screen, so it is checked through the intent
        // the chooser wraps.
        item(home, home.getString(R.string.drawer_share)).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The app's label as the package manager reports it; share_content is formatted with it,
        // and the shared text must begin with that result and end with the store link.
        String label = home.getApplicationInfo().loadLabel(home.getPackageManager()).toString();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_content, label)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(DrawerMenuAdapter.PLAY_STORE_URL));
    }

    @Test
    public void logoutConfirmsCallsServerAndReturnsToLogin() throws Exception {
        HomeActivity home = home("drawer-logout");
        item(home, home.getString(R.string.drawer_logout)).performClick();
        // Logout first asks for confirmation; tapping OK in the dialog that shows
        // drawer_logout_msg goes ahead.
        HomeScreenTest.click(HomeScreenTest.dialogWith(home.getString(R.string.drawer_logout_msg)), home.getString(R.string.ok));
        // Login is started only after the logout has gone through, so this waits up to 5 s for the
        // next started activity.
        Intent login = TestEnv.nextStarted(home, 5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(UserInfoCache.getInstance().getIdentityInfo());
        // The server-side token is cleared on another thread, so it is polled for up to 10 s
        // instead of read once.
        assertTrue(TestEnv.await(() -> TestEnv.api.users.get(pscId).token == null, 10000));
        // Starting the login intent must stay on LoginActivity and not bounce back to Home, now
        // that no identity is cached.
        assertEquals(LoginActivity.class, TestEnv.start(login).getClass());
    }

    @Test
    public void debugItemsMessageBadgeAndTool() throws Exception {
        // Both debug switches are set before home() launches Home, whose drawer the next assertion
        // expects to hold 9 rows.
        AboutFragment.debugMode = true;
        ConfigPreferences.getInstance().putBoolean("debug_flag", true);
        HomeActivity home = home("drawer-debug");
        assertEquals(9, ((PscDrawerLayout) home.findViewById(R.id.pscDrawerLayout)).adapter.getItemCount());
        // Tapping this debug row must, within 10 s, turn the toolbar's navigation icon into a
        // BadgeDrawable whose visible flag is set.
        item(home, "(Debug)收到消息").performClick();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertTrue(TestEnv.await(() -> toolbar.getNavigationIcon() instanceof BadgeDrawable
                && ((BadgeDrawable) toolbar.getNavigationIcon()).visible, 10000));
        assertStarts(home, "(Debug)调试面板", DebugToolActivity.class);
    }

    private HomeActivity home(String openId) throws Exception {
        // With no cached identity, launch() must go through sign-in data from the server rather
        // than a previous test's account.
        UserInfoCache.getInstance().setIdentityInfo(null);
        // Each test passes a different openId, so each signs in under its own one.
        pscId = TestEnv.signIn(2, openId).pscId;
        // A new process starts with no message list bound to an account; the tests of this class share one.
        MessageRepository.getInstance().liveMessages = null;
        // Follows the launcher for up to 5 s; any screen other than Home fails the test here.
        Activity reached = TestEnv.launch(5000);
        assertEquals(HomeActivity.class, reached.getClass());
        return (HomeActivity) reached;
    }

    private static void assertStarts(HomeActivity home, int label, Class<?> screen) {
        assertStarts(home, home.getString(label), screen);
    }

    /**
     * The label is the assertion message, so a row that starts nothing is named in the failure.
     */
    private static void assertStarts(HomeActivity home, String label, Class<?> screen) {
        item(home, label).performClick();
        Intent next = TestEnv.nextStarted(home, 3000);
        assertNotNull(label, next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Opens the drawer from the toolbar and returns the row that reads the label. */
    private static View item(HomeActivity home, String label) {
        // The first ImageButton inside the toolbar is taken as its navigation button, whose click
        // opens the drawer.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        HomeScreenTest.find(toolbar, android.widget.ImageButton.class).performClick();
        TestEnv.await(() -> true, 0);
        RecyclerView list = HomeScreenTest.find(home.findViewById(R.id.pscDrawerLayout), RecyclerView.class);
        // One-element array so the polling lambda can hand the matching row back out.
        View[] row = new View[1];
        TestEnv.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each row's first TextView, searched depth-first, is taken as its title.
                android.widget.TextView title = HomeScreenTest.find(list.getChildAt(i), android.widget.TextView.class);
                if (label.equals(title.getText().toString())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 3000);
        // await's result is not checked, so this assertion is what fails, with the label, when no
        // row matched within 3 s.
        assertNotNull("no drawer item " + label, row[0]);
        return row[0];
    }
}
