package com.dalrania.android.utility;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a tap that follows the last accepted tap on the same view within the throttle window.
 */
public final class ClickThrottle {

  private static final long DEFAULT_INTERVAL = 500L;
  private static final ClickThrottle instance = new ClickThrottle();

  /**
   * Time in ms (System.currentTimeMillis) of the last accepted tap or recorded action, by key.
   */
  public final Map<String, Long> timestamps = new HashMap<>();

  public static ClickThrottle getInstance() {
    return instance;
  }

  public boolean isRecentlyTapped(View view) {
    return isRecentlyTapped(view, DEFAULT_INTERVAL);
  }

  /**
   * True when the view was tapped less than intervalMs ago; otherwise records this tap.
   */
  public synchronized boolean isRecentlyTapped(View view, long intervalMs) {
    String key = "view@" + System.identityHashCode(view);
    Long last = timestamps.get(key);
    long now = System.currentTimeMillis();
    if (last != null && Math.abs(now - last) < intervalMs) {
      return true;
    }
    timestamps.put(key, now);
    return false;
  }

  public synchronized void recordTime(String key) {
    timestamps.put(key, System.currentTimeMillis());
  }
}
