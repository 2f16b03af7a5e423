package com.dalrania.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrania.android.App;
import com.dalrania.android.modules.about.AboutFragment;
import com.dalrania.android.modules.debug.DebugFlags;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings the debug gate and the push registration rest on: defaults until a value is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ConfigPreferencesTest {

    @Test
    public void storedValueOverridesDefault() {
        ConfigPreferences prefs = ConfigPreferences.getInstance();
        AboutFragment.debugMode = true;
        assertFalse(DebugFlags.isDebugEnabled());
        assertFalse(prefs.contains("debug_flag"));
        assertTrue(prefs.putBoolean("debug_flag", true));
        assertTrue(DebugFlags.isDebugEnabled());
        // A later init, with other defaults, keeps the first instance and its defaults.
        ConfigPreferences.init(App.getInstance(), defaults -> defaults.put("fcm_last_token", "other"));
        assertEquals("", ConfigPreferences.getInstance().getStringWithDefault("fcm_last_token"));
        prefs.putStringSet("fcm_token_register_pscids", Collections.singleton("psc-1"));
        assertEquals(Collections.singleton("psc-1"), prefs.getStringSetWithDefault("fcm_token_register_pscids"));
    }
}
