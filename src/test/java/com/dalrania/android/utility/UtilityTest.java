package com.dalrania.android.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalrania.android.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules under the cards and taps: time texts, the tap throttle, the file cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class UtilityTest {

    private static final long SEC = 1000, MIN = 60 * SEC, HOUR = 60 * MIN, DAY = 24 * HOUR;

    @Test
    public void timeTexts() {
        // Rounded up to the largest unit (time to deletion, trial length), carrying into the next unit.
        assertEquals("2 hours", TimeUtils.formatRoundedDuration(HOUR + 30 * MIN, true));
        assertEquals("1 day", TimeUtils.formatRoundedDuration(23 * HOUR + 30 * MIN, true));
        assertEquals("1 Minute", TimeUtils.formatRoundedDuration(59 * SEC + 500, false));
        assertEquals("3 days", TimeUtils.formatRoundedDuration(2 * DAY + 1, true));
        assertEquals("5 hours", TimeUtils.formatRoundedDuration(5 * HOUR, true));
        // Whole units, cut down (time left in the notices).
        assertEquals("1 Day", TimeUtils.formatDuration(DAY + 23 * HOUR, false));
        assertEquals("59 seconds", TimeUtils.formatDuration(MIN - 1, true));
        assertEquals("0 seconds", TimeUtils.formatDuration(-5 * SEC, true));
        // Countdown fields.
        assertEquals("05", TimeUtils.padTwoDigits(5));
        assertEquals("00", TimeUtils.padTwoDigits(0));
        assertEquals("12", TimeUtils.padTwoDigits(12));
    }

    @Test
    public void tapThrottle() {
        ClickThrottle throttle = ClickThrottle.getInstance();
        View view = new View(App.getInstance());
        View other = new View(App.getInstance());
        assertFalse(throttle.isRecentlyTapped(view));
        assertTrue(throttle.isRecentlyTapped(view));
        assertFalse(throttle.isRecentlyTapped(other));
        assertTrue(throttle.isRecentlyTapped(other, 2000L));
        // A tap after the window is taken again.
        String key = "view@" + System.identityHashCode(view);
        throttle.timestamps.put(key, System.currentTimeMillis() - 600);
        assertFalse(throttle.isRecentlyTapped(view));
        assertTrue(throttle.isRecentlyTapped(view));
    }

    @Test
    public void fileCacheKeepsLastSave() {
        FileCache cache = ResponseCache.getInstance();
        assertNull(cache.load("main_info_cache"));
        assertTrue(cache.save("main_info_cache", new byte[] {1, 2, 3, 4}));
        assertTrue(cache.save("main_info_cache", new byte[] {5}));
        assertTrue(cache.save("identity_info_cache", new byte[0]));
        // Read back by a cache over the same directory, as after a restart.
        FileCache again = new FileCache(cache.directory);
        assertArrayEquals(new byte[] {5}, again.load("main_info_cache"));
        assertArrayEquals(new byte[0], again.load("identity_info_cache"));
    }
}
