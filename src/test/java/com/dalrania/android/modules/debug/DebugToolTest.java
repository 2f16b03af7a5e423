/*
 * Checks the debug tool, whose switches in DebugFlags change what other screens do and count only
 * while debug mode is on. Debug mode is the static AboutFragment.debugMode plus the stored
 * "debug_flag", and debug sets both together. setUp turns debug mode on, stores every switch off,
 * then turns it off again, so each test starts from the same state. The tests use the message
 * list's LoadingLayout, which ends Empty normally and Error when the load-message-failed switch
 * counts.
 */
package com.dalrania.android.modules.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Switch;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.modules.about.AboutFragment;
import com.dalrania.android.modules.base.loading.LoadingLayout;
import com.dalrania.android.modules.base.loading.StatusView;
import com.dalrania.android.modules.feedback.FeedbackFlowTest;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.modules.message.VMMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The debug tool: its switches, stored under "debug", change what the other jobs do, and only in debug mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class DebugToolTest {

    private static void debug(boolean on) {
        AboutFragment.debugMode = on;
        ConfigPreferences.getInstance().putBoolean("debug_flag", on);
    }

    /** The switches are stored for the process, as in the app: each test starts with all off. */
    @Before
    public void setUp() {
        // The switches are written with debug mode on, as every test here does before saving one.
        debug(true);
        for (DebugItem item : DebugFlags.items) {
            DebugFlags.saveItemFlag(item, false);
        }
        debug(false);
    }

    @After
    public void tearDown() {
        debug(false);
    }

    private static StatusView.Status messageListStatus() throws Exception {
        Activity list = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), VMMessageActivity.class));
        LoadingLayout layout = list.findViewById(R.id.loading_layout);
        // Waits up to 5 s for the list to settle on Error or Empty; the result of the wait is not
        // checked, so whatever status it has then is returned.
        TestEnv.await(() -> layout.getStatus() == StatusView.Status.Error || layout.getStatus() == StatusView.Status.Empty, 5000);
        return layout.getStatus();
    }

    @Test
    public void messageSwitchFromDrawerMakesTheMessageListFail() throws Exception {
        TestEnv.signIn(2, "debug-tool");
        debug(true);
        HomeActivity home = (HomeActivity) TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Drawer item -4 is present only in debug mode and opens DebugToolActivity.
        Intent open = FeedbackFlowTest.drawer(home, -4);
        assertEquals(DebugToolActivity.class.getName(), open.getComponent().getClassName());
        Activity tool = TestEnv.start(open);
        RecyclerView switches = tool.findViewById(R.id.recycler_view);
        // The tool lists six switches; the test waits up to 5 s for all six rows to be laid out.
        assertTrue(TestEnv.await(() -> switches.getChildCount() == 6, 5000));
        assertEquals(StatusView.Status.Empty, messageListStatus());

        // The switch is the second child of the sixth row, the one isLoadMessageFailed reads.
        Switch loadMessageFailed = (Switch) ((ViewGroup) switches.getChildAt(5)).getChildAt(1);
        loadMessageFailed.performClick();
        assertTrue(TestEnv.await(DebugFlags::isLoadMessageFailed, 5000));
        assertEquals(StatusView.Status.Error, messageListStatus());
    }

    @Test
    public void withoutDebugModeTheToolClosesAndStoredSwitchesReadOff() throws Exception {
        TestEnv.signIn(2, "no-debug");
        debug(true);
        // The switch is stored on while debug mode is on, then debug mode is turned off.
        DebugFlags.saveItemFlag(DebugFlags.items.get(5), true);
        debug(false);
        Activity tool = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), DebugToolActivity.class));
        // Started without debug mode, the tool finishes at once, and the switch stored on reads
        // off, so the message list still ends Empty.
        assertTrue(tool.isFinishing());
        assertFalse(DebugFlags.isLoadMessageFailed());
        assertEquals(StatusView.Status.Empty, messageListStatus());
    }
}
