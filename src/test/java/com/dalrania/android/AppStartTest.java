package com.dalrania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.appsflyer.af;
import com.appsflyer.h;
import com.dalrania.android.config.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Job 13: what the App, as the manifest names it, sets up when the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStartTest {

    @Test
    public void startSetsUpSettingsTrackerAndCrashKit() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        // Settings: the defaults answer before anything is stored.
        ConfigPreferences prefs = ConfigPreferences.getInstance();
        assertFalse(prefs.getBooleanWithDefault("debug_flag"));
        assertEquals("", prefs.getStringWithDefault("login_name"));
        assertTrue(prefs.getStringSetWithDefault("fcm_token_register_pscids").isEmpty());

        // Attribution: tracking started, and the launcher's first screen in front tracks a launch.
        assertTrue(af.a().calls.toString(), af.a().calls.stream().anyMatch(c -> c.startsWith("startTracking")));
        assertEquals(0, h.a().d);
        TestEnv.servers();
        Intent launcher = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        TestEnv.start(launcher);
        assertTrue(h.a().d > 0);

        // Crash kit: an uncaught exception on any thread reaches it.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash");
        }, "crashing");
        thread.start();
        thread.join();
        assertTrue(ShadowLog.getLogsForTag("CrashKit").stream()
                .anyMatch(l -> l.msg.contains("crashing") && l.throwable instanceof IllegalStateException));
    }
}
