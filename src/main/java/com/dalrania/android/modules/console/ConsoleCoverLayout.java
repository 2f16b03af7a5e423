/*
 * Overlays the stream with a draggable floating ball and the expandable menu it opens. Dragging
 * moves the ball by changing its right and top margins within screen bounds, and releasing snaps
 * it to the nearest edge. A tap toggles between the ball and the menu, and collapseIfExpanded lets
 * the activity and the menu close the menu from outside. A Timer dims the ball after hideDelayMs
 * and is cancelled on each press. A ripple hint mirrors the ball's position until the first tap is
 * recorded in preferences.
 */
package com.dalrania.android.modules.console;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrania.android.R;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.databinding.ExpandableRippleBinding;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

import tools.track.ex.CommonEvent;

public class ConsoleCoverLayout extends FrameLayout {
  private ExpandableRippleBinding binding;
  /**
   * Pending dim task, or null when none is scheduled. It stays non-null after firing, so no new
   * dim is scheduled until cancelHideTimer clears it.
   */
  private Timer hideTimer = null;
  /**
   * Delay before the ball dims, converted from seconds: a value of 3 gives 3000 ms. It is read
   * once, when the view is constructed.
   */
  public final int hideDelayMs = UserInfoCache.getInstance().getMainInfo().suspensionBallDiluteDelay * 1000;

  /**
   * Pixels the finger may travel on either axis between down and up for the release to still count
   * as a tap.
   */
  private static final int MOVE_THRESHOLD = 50;
  private View.OnTouchListener touchListener = new OnTouchListener() {
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    // The ball's own layout params, captured on ACTION_DOWN and changed in place. MOVE and UP rely
    // on a preceding DOWN having set them.
    private MarginLayoutParams layoutParams;
    // Largest right margin, which places the ball against the left edge. It is recomputed on each
    // DOWN from the current screen and ball width.
    public int maxRightMargin = -1;
    // The top margin is clamped to plus or minus this value, so the range is symmetric. For
    // example, screen height 1920 and ball height 120 give 900.
    public int maxTopMargin = -1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          maxRightMargin = DeviceInfo.getScreenWidth() - binding.shrinkView.getWidth();
          maxTopMargin = (DeviceInfo.getScreenHeight() - binding.shrinkView.getHeight()) / 2;
          downRawX = event.getRawX();
          downRawY = event.getRawY();
          lastRawX = downRawX;
          lastRawY = downRawY;
          layoutParams = (MarginLayoutParams) binding.shrinkView.getLayoutParams();
          // Pressing restores full opacity and stops the pending dim; the release schedules it
          // again.
          cancelHideTimer();
          IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
          break;
        case MotionEvent.ACTION_UP:
          {
            // snap the ball to the nearest screen edge
            int centerRight = layoutParams.rightMargin + layoutParams.width / 2;
            int centerTop = layoutParams.topMargin + layoutParams.height / 2;
            // The candidates are the distances from the ball's centre to the left, right, top and
            // bottom edges, and ties go to the first in that order. For example, on a 1080x1920
            // screen with rightMargin 100, width 120, topMargin 0 and height 120, centerRight is
            // 160 and centerTop is 60. That gives distances 920, 160, 1020 and 900, so rightMargin
            // becomes 0 and only that axis moves.
            int minDis = Math.min(
                Math.min(Math.min(DeviceInfo.getScreenWidth() - centerRight, centerRight),
                    centerTop + DeviceInfo.getScreenHeight() / 2),
                -centerTop + DeviceInfo.getScreenHeight() / 2);
            if (minDis == DeviceInfo.getScreenWidth() - centerRight) {
              layoutParams.rightMargin = maxRightMargin;
            } else if (minDis == centerRight) {
              layoutParams.rightMargin = 0;
            } else if (minDis == centerTop + DeviceInfo.getScreenHeight() / 2) {
              layoutParams.topMargin = -maxTopMargin;
            } else if (minDis == -centerTop + DeviceInfo.getScreenHeight() / 2) {
              layoutParams.topMargin = maxTopMargin;
            }
            binding.shrinkView.setLayoutParams(layoutParams);
            // The ripple hint follows the ball only until the first tap records
            // have_click_float_bar.
            if (!ConfigPreferences.getInstance().getBooleanWithDefault("have_click_float_bar")) {
              binding.rippleView.setLayoutParams(layoutParams);
            }
            scheduleAutoHide();
            IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
          }
          // A release more than MOVE_THRESHOLD from the down point is a drag, and returning true
          // consumes it so the click listener does not toggle the menu. Otherwise false lets the
          // view handle the release as a tap.
          if (Math.abs(event.getRawX() - downRawX) > MOVE_THRESHOLD ||
              Math.abs(event.getRawY() - downRawY) > MOVE_THRESHOLD) {
            return true;
          }
          break;
        case MotionEvent.ACTION_MOVE:
          {
            final float rawX = event.getRawX();
            final float rawY = event.getRawY();
            final float deltaX = rawX - lastRawX;
            final float deltaY = rawY - lastRawY;
            // Moving the finger right shrinks the right margin. The compound assignments truncate
            // the float deltas into the int margins. lastRawX and lastRawY advance on each event,
            // so each delta covers only the latest step.
            layoutParams.rightMargin -= deltaX;
            layoutParams.topMargin += deltaY;
            if (layoutParams.rightMargin >= maxRightMargin) {
              layoutParams.rightMargin = maxRightMargin;
            } else if (layoutParams.rightMargin <= 0) {
              layoutParams.rightMargin = 0;
            }
            if (layoutParams.topMargin >= maxTopMargin) {
              layoutParams.topMargin = maxTopMargin;
            } else if (layoutParams.topMargin <= -maxTopMargin) {
              layoutParams.topMargin = -maxTopMargin;
            }
            binding.shrinkView.setLayoutParams(layoutParams);
            if (!ConfigPreferences.getInstance().getBooleanWithDefault("have_click_float_bar")) {
              binding.rippleView.setLayoutParams(layoutParams);
            }
            lastRawX = rawX;
            lastRawY = rawY;
          }
          break;
      }
      return false;
    }
  };
  /**
   * True while the menu is shown. showMenu and hideMenu only act when this value changes.
   */
  private boolean expanded = false;

  public ConsoleCoverLayout(@NonNull Context context) {
    super(context);
    init(context);
  }

  public ConsoleCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ConsoleCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ConsoleCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void init(Context context) {
    // Attaches the inflated layout to this view. The ripple hint is made visible only while the
    // user has not yet tapped the ball.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.m_console_cover_layout, this, true);
    if (!ConfigPreferences.getInstance().getBooleanWithDefault("have_click_float_bar")) {
      binding.rippleView.setVisibility(View.VISIBLE);
    }
    showBall();
    hideMenu();
    binding.shrinkView.setOnTouchListener(touchListener);
    binding.shrinkView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        // Persisted so the ripple hint stays hidden here and in any layout created later.
        ConfigPreferences.getInstance().putBoolean("have_click_float_bar", true);
        binding.rippleView.setVisibility(View.GONE);
        toggleMenu();
      }
    });
    // Gives the menu a back reference so its buttons can collapse it.
    binding.expandView.setConsoleCoverLayout(this);
  }

  /**
   * Returns true when it closed the menu, so callers such as back handling can stop there.
   */
  public final boolean collapseIfExpanded() {
    if (expanded) {
      toggleMenu();
      return true;
    }
    return false;
  }

  private void toggleMenu() {
    // The ball and the menu are shown in turn. A visible ball opens the menu, and an open menu
    // brings the ball back with a fresh dim timer.
    if (isBallVisible()) {
      hideBall();
      showMenu();
      IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
      CommonEvent.Click_InVM_Expand_Ball.trace();
    } else if (expanded) {
      hideMenu();
      showBall();
      IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
    }
  }

  private boolean isBallVisible() {
    return binding.shrinkView.getVisibility() == View.VISIBLE;
  }

  private void showBall() {
    binding.shrinkView.setVisibility(View.VISIBLE);
    cancelHideTimer();
    scheduleAutoHide();
  }

  private void hideBall() {
    binding.shrinkView.setVisibility(View.GONE);
  }

  private void cancelHideTimer() {
    if (hideTimer != null) {
      hideTimer.cancel();
      hideTimer = null;
    }
    binding.shrinkView.setAlpha(1f);
  }

  /**
   * Does nothing while a task is pending, or after one has fired without being cancelled. The
   * Timer runs on its own thread, so the alpha change is posted to the view's UI thread.
   */
  private void scheduleAutoHide() {
    if (hideTimer == null) {
      hideTimer = new Timer();
      hideTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          binding.getRoot().post(this::dimBall);
        }

        private void dimBall() {
          binding.shrinkView.setAlpha(0.3f);
        }
      }, hideDelayMs);
    }
  }

  private void showMenu() {
    if (!expanded) {
      binding.expandView.setVisibility(View.VISIBLE);
      expanded = true;
    }
  }

  private void hideMenu() {
    if (expanded) {
      binding.expandView.setVisibility(View.GONE);
      expanded = false;
    }
  }
}
