/*
 * Walks Home's drawer into About and checks its page and the long press on its logo that turns on
 * debug mode. Each test signs in and starts HomeActivity, then follows the intent the drawer's
 * About item produces. Debug mode lives in two places, the static AboutFragment.debugMode and the
 * stored "debug_flag", and both persist in the process, so tearDown turns both off after every
 * test. The second test also restarts Home to show that debug mode adds the drawer item with id
 * -4.
 */
package com.dalrania.android.modules.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.drawer.DrawerItem;
import com.dalrania.android.modules.drawer.PscDrawerLayout;
import com.dalrania.android.modules.feedback.FeedbackFlowTest;
import com.dalrania.android.modules.home.HomeActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** About (version, copyright, privacy and terms rows, the debug toggle on the logo), from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AboutFlowTest {

    @After
    public void tearDown() {
        // Both the static and the stored flag are reset, as either one left on would carry debug
        // mode into later tests.
        AboutFragment.debugMode = false;
        ConfigPreferences.getInstance().putBoolean("debug_flag", false);
    }

    private static HomeActivity home(String openId) throws Exception {
        TestEnv.signIn(2, openId);
        return (HomeActivity) TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    private static Activity about(HomeActivity home) throws Exception {
        // Drawer item 4 must produce an intent for AboutActivity, which is then started.
        Intent open = FeedbackFlowTest.drawer(home, 4);
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());
        return TestEnv.start(open);
    }

    @Test
    public void aboutShowsVersionAndCopyrightAndItsRowsOpenTheirUrls() throws Exception {
        Activity about = about(home("about"));
        ViewGroup page = (ViewGroup) about.findViewById(R.id.aboutIv).getParent();
        TextView version = (TextView) page.getChildAt(1);
        RecyclerView list = (RecyclerView) page.getChildAt(2);
        TextView copyright = (TextView) page.getChildAt(3);
        // The rows are laid out after the activity starts, so the test waits up to 5 s for both to
        // appear.
        assertTrue(TestEnv.await(() -> list.getChildCount() == 2, 5000));
        assertEquals("Version 1.0", version.getText().toString());
        assertTrue(copyright.getText().toString().contains("" + Calendar.getInstance().get(Calendar.YEAR)));

        // Row 0 opens the privacy policy URL and row 1 the terms URL, each as an ACTION_VIEW
        // intent.
        list.getChildAt(0).findViewById(R.id.item).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(about.getString(R.string.policy_url), privacy.getDataString());
        list.getChildAt(1).findViewById(R.id.item).performClick();
        assertEquals(about.getString(R.string.terms_url), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoLongPressTurnsDebugOnOnlyWhenTheAppAllowsItAndShowsTheDebugItems() throws Exception {
        HomeActivity home = home("debug-toggle");
        Activity about = about(home);
        // With AboutFragment.debugMode off, the long press leaves debug mode off.
        about.findViewById(R.id.aboutIv).performLongClick();
        assertFalse(DebugFlags.isDebugEnabled());

        AboutFragment.debugMode = true;
        about.findViewById(R.id.aboutIv).performLongClick();
        assertTrue(DebugFlags.isDebugEnabled());
        // A new HomeActivity builds its drawer with debug mode now on, so it holds item -4, the
        // one DebugToolTest opens.
        HomeActivity again = (HomeActivity) TestEnv.start(new Intent(home, HomeActivity.class));
        PscDrawerLayout drawer = again.findViewById(R.id.pscDrawerLayout);
        assertTrue(drawer.adapter.items.stream().anyMatch(i -> ((DrawerItem) i).id == -4));
    }
}
