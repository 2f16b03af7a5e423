/*
 * Tracks the time since the last recorded activity and calls an IdleCallback once it exceeds a
 * timeout taken from the user's main info. resetIdleTimer stamps the activity time and schedules a
 * one-shot check. A check that finds too little idle time reschedules itself for the remainder
 * instead of firing.
 */
package com.dalrania.android.modules.console;

import com.dalrania.android.log.Logger;
import com.dalrania.android.modules.account.UserInfoCache;

import java.util.Timer;
import java.util.TimerTask;

public final class IdleTimer {

    private static IdleTimer instance;

    /**
     * Read once when the singleton is built; the configured value is in seconds.
     */
    final public int idleTimeoutMillis
            = UserInfoCache.getInstance().getMainInfo().notOperateVMDuration * 1000;

    long lastActiveTime = -1;

    private Timer timer = null;

    private IdleTimer() {
    }


    IdleCallback callback = null;

    public static IdleTimer getInstance() {
        if (instance == null) {
            instance = new IdleTimer();
        }
        return instance;
    }

    public final void resetIdleTimer() {
        IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
        scheduleCheck(idleTimeoutMillis);
    }

    private synchronized void scheduleCheck(final long checkTime) {
        Logger.info("Timer:checkTime = " + checkTime);
        // Cancelling first keeps only the newest check pending, including when a running check
        // reschedules itself.
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    final long idleTime = Math.abs(System.currentTimeMillis() - lastActiveTime);
                    Logger.info("Timer:idleTime = " + idleTime);
                    // Example: with a 300000 ms timeout, if lastActiveTime moved 120000 ms later
                    // after scheduling, idleTime here is about 180000, so the next check runs in
                    // about 120000 ms.
                    if (idleTime > checkTime) {
                        Logger.info("Timer:显示提醒框");
                        cancelTimer();
                        if (callback != null) {
                            // Runs on the Timer's background thread, not the UI thread.
                            callback.onIdle();
                        }
                    } else {
                        Logger.info("Timer:继续任务！");
                        scheduleCheck(idleTimeoutMillis - idleTime);
                    }
                }
            }, checkTime);
        }
    }

    public final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public interface IdleCallback {
        void onIdle();
    }

}
