/*
 * Countdown card for a delayed free trial. Each bind picks the wait length and starts a
 * java.util.Timer that ticks once a second on a background thread. Each tick posts a UI update to
 * the content view. Once the count reaches zero or less, the posted work asks RefreshManager to
 * refresh everything and stops the timer.
 */
package com.dalrania.android.modules.home.freetrial;

import com.dalrania.android.R;
import com.dalrania.android.databinding.TimeCountDownBinding;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.home.RefreshManager;
import com.dalrania.android.modules.home.VMPlaceHolder;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class FreeDelayHolder extends VMItemHolder<VMPlaceHolder, TimeCountDownBinding> {

    private Timer countdownTimer = null;
    /**
     * The field starts at 5 and is only overwritten when status is 2, so a later bind without that
     * status reuses the last computed value.
     */
    long delaySeconds = 5;

    public FreeDelayHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bind(VMPlaceHolder vmPlaceHolder, RefreshManager.RefreshType refreshType) {
        super.bind(vmPlaceHolder, refreshType);
        hideVmInfo(baseBinding);

        PSCProto.FreeTrialStatus status = UserInfoCache.getInstance().freeTrialStatus;
        if (status != null && status.status == 2) {
            // The wait is timeToWait minus serverIn; for example, 120 and 30 give 90 seconds.
            delaySeconds = status.timeToWait - status.serverIn;
        }
        // Cancels the timer from an earlier bind first, so only one task writes to this card's
        // text view.
        cancelTimer();

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            // Each task copies delaySeconds into its own counter, so a rebind that changes the
            // field does not alter a task that is already running.
            long remainingSeconds = delaySeconds;

            @Override
            public void run() {
                // The first tick fires at once (delay 0) and decrements before showing, so a
                // 90-second wait first shows 01:29.
                --remainingSeconds;
                if (contentBinding != null) {
                    // The counter changes on the Timer thread, but the text must be set on the
                    // main thread, so the update is posted to the content root.
                    contentBinding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            if (remainingSeconds >= 0) {

                                if (contentBinding != null) {
                                    // 格式化为 mm:ss 或 hh:mm:ss, 最多显示 99:59:59
                                    long seconds = remainingSeconds;
                                    String text;
                                    if (seconds <= 0) {
                                        text = "00:00";
                                    } else {
                                        // For example, 3725 seconds is 62 minutes, giving hours 1,
                                        // minuteOfHour 2 and 3725 - 3600 - 120 = 5, shown as
                                        // 01:02:05; 125 seconds shows 02:05.
                                        long minutes = seconds / 60;
                                        if (minutes < 60) {
                                            text = TimeUtils.padTwoDigits(minutes) + ":" + TimeUtils.padTwoDigits(seconds % 60);
                                        } else {
                                            long hours = minutes / 60;
                                            if (hours > 99) {
                                                text = "99:59:59";
                                            } else {
                                                long minuteOfHour = minutes % 60;
                                                text = TimeUtils.padTwoDigits(hours) + ":" + TimeUtils.padTwoDigits(minuteOfHour) + ":" + TimeUtils.padTwoDigits(seconds - 3600 * hours - 60 * minuteOfHour);
                                            }
                                        }
                                    }
                                    contentBinding.timeCountDown.setText(text);
                                } else {
                                    cancelTimer();
                                }

                                // Exactly zero has just been shown as 00:00; it triggers one full
                                // refresh, and then the timer stops.
                                if (remainingSeconds == 0) {
                                    RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.FreeGetResult, true);
                                    cancelTimer();
                                }
                            }
                            // Zero is handled above; this covers a wait that started negative.
                            if (remainingSeconds < 0) {
                                RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.FreeGetResult, true);
                                cancelTimer();
                            }
                        }
                    });
                } else {
                    cancelTimer();
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onRecycle() {
        // A recycled holder's countdown is dropped; the holder that replaces it starts its own.
        cancelTimer();
    }

    final void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_home_item_state_free_delay;
    }
}
