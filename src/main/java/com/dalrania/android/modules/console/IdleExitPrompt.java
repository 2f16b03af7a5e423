/*
 * Shows a confirmation dialog that counts down and then finishes the given activity with an
 * idle-exit result code, unless the user cancels. show() opens the dialog and starts a one-second
 * Timer. Each tick posts a label update to the dialog's view. Both the tick that reaches zero and
 * the OK button go through exitActivity. The exitScheduled flag and the Timer are static, so only
 * one prompt's countdown is tracked at a time, and each show() replaces the previous one.
 */
package com.dalrania.android.modules.console;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.DialogBinding;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.widgets.CommonDialog;

import java.util.Timer;
import java.util.TimerTask;

import tools.track.ex.CommonEvent;

public final class IdleExitPrompt {

    /**
     * Guards exitActivity so the result is set, the event traced and finish() called at most once
     * per show(), even if OK is pressed while a zero tick is still pending.
     */
    private static boolean exitScheduled = false;
    private static Timer timer;

    public static void show(final BaseActivity activity) {
        // Reset so a new prompt can exit again after an earlier one already did.
        exitScheduled = false;
        final CommonDialog.CommonDialogResult dialogResult
                = CommonDialog.showCommonDialogNoTitle(
                activity,
                activity.getString(R.string.console_countdown_prompt),
                App.getInstance().getString(R.string.ok), (dialog, view, which) -> {
                    exitActivity(activity, true);
                    return false;
                },
                App.getInstance().getString(R.string.cancel), (dialog, view, which) -> {
                    // Cancel counts as user activity: it restarts the idle timer and stops this
                    // countdown, so the automatic exit never fires.
                    IdleTimer.getInstance().resetIdleTimer();
                    cancelTimer();
                    return false;
                }
        );
        // Any countdown left from an earlier prompt is stopped before the new Timer replaces it in
        // the shared field.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                fireUpdateCountdown();
            }

            // Set once per task and decremented before each display. With a duration of 10, the
            // ticks at 0 s, 1 s … 9 s show 9 down to 0, and the tick at 9 s exits.
            int remainingSeconds
                    = UserInfoCache.getInstance().getMainInfo().automaticExitDuration;

            private void fireUpdateCountdown() {
                // Copied into a final local because the posted lambda runs later on the UI thread,
                // after remainingSeconds may have changed again.
                final int seconds = --remainingSeconds;
                // TimerTask runs on the Timer's own thread, so view changes are posted to the
                // dialog's root view.
                dialogResult.binding.getRoot().post(() -> {
                    if (seconds>=0) {
                        String left = activity.getString(R.string.console_countdown_confirm_btn_sub, seconds);
                        String button = activity.getString(R.string.console_countdown_confirm_btn_main, left);
                        // The formatted seconds text is embedded in the button label; its position
                        // is found so that only this part gets the 12sp white text appearance.
                        int start = button.indexOf(left);
                        Spannable spannable = new SpannableStringBuilder(button);
                        spannable.setSpan(
                                new TextAppearanceSpan(App.getInstance(), R.style.TextAppearance_12sp_White),
                                start,
                                start + left.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                        ((DialogBinding) dialogResult.binding).buttons.positiveBtn.setText(spannable);
                    }

                    // Zero or below triggers the automatic exit. A duration of 0 makes the first
                    // tick yield -1, which skips the label update and exits at once.
                    if (seconds <= 0) {
                        exitActivity(activity, false);
                    }
                });
            }
        }, 0, 1000);

        CommonEvent.Show_Idle_Exit_Prompt_Dialog.trace();
    }

    private static void exitActivity(BaseActivity activity, boolean manualConfirm) {
        if (!exitScheduled) {
            exitScheduled = true;
            if (manualConfirm) {
                CommonEvent.Idle_Exit_Prompt_Dialog_Manual_Confirm.trace();
            } else {
                CommonEvent.Idle_Exit_Prompt_Dialog_Auto_Confirm.trace();
            }
            // result code for leaving because of idle time
            activity.setResult(2306);
            activity.finish();
            // Stopping the timer here ends further ticks once the exit has begun.
            cancelTimer();
        }
    }

    private static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
