/*
 * Builds the expanded console menu and wires each of its buttons. Exit collapses the menu and then
 * calls the hosting activity's onBackPressed, and support opens a feedback screen for the current
 * instance. Back, home and recent send the matching Android keycode to the remote VM through
 * sendKeyControl. The notification button sends an action request whose response is ignored, and
 * close only collapses the menu. Every button is click-throttled, and all but exit do nothing, not
 * even tracking, while the network is unavailable.
 */
package com.dalrania.android.modules.console;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrania.android.R;
import com.dalrania.android.databinding.ExpandViewBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.ActionErrorListener;
import com.dalrania.android.modules.ActionSuccessListener;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.feedback.SupportActivity;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.ResponseCallback;

import tools.track.ex.CommonEvent;

public class ExpandView extends FrameLayout {
  private ExpandViewBinding binding = null;
  /**
   * Owner of this menu, set from ConsoleCoverLayout.init. It is null until then, so every use is
   * null-checked.
   */
  private ConsoleCoverLayout coverLayout = null;
  private TextView[] menuItems = null;
  private String[] menuLabels = null;
  /**
   * Kept so the support click listener can start SupportActivity.
   */
  private Context context;

  public ExpandView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }
  private void init(Context context) {
    this.context = context;
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.m_console_expand_view, this, true);
    binding.getRoot().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // swallow clicks on the menu background
      }
    });
    binding.exitButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        // Exit counts as activity. The menu is collapsed first, so the activity's onBackPressed
        // finds nothing to collapse and goes on to finish. The cast requires this view to sit in a
        // BaseActivity; otherwise it throws ClassCastException.
        IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
        if (coverLayout != null) {
          coverLayout.collapseIfExpanded();
        }
        ((BaseActivity)getContext()).onBackPressed();
        CommonEvent.Click_InVM_Exit_Vm_Menu.trace();
      }
    });
    binding.supportButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        if (!StringUtils.isNetworkAvailable()) return;
        // The support screen opens only when there is a current instance. The event is still
        // traced, with a null instance when there is none.
        VMInstance instance = InstanceCache.getInstance().currentInstance;
        if (instance != null) {
          SupportActivity.start(context, "vm_support", instance.name);
          if (coverLayout != null) {
            coverLayout.collapseIfExpanded();
          }
        }
        CommonEvent.Click_InVM_Support_Btn.trace(instance);
      }
    });
    binding.backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        if (!StringUtils.isNetworkAvailable()) return;
        VMInstance instance = InstanceCache.getInstance().currentInstance;
        if (instance != null) {
          // Back, home and recent share this pattern: the keycode goes to the VM named by the
          // current instance, then the menu collapses. The click is traced even when no instance
          // is set.
          sendKeyControl(instance.name, KeyEvent.KEYCODE_BACK);
          if (coverLayout != null) {
            coverLayout.collapseIfExpanded();
          }
        }
        CommonEvent.Click_InVM_Back_Vm_Menu.trace();
      }
    });
    binding.homeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        if (!StringUtils.isNetworkAvailable()) return;
        VMInstance instance = InstanceCache.getInstance().currentInstance;
        if (instance != null) {
          sendKeyControl(instance.name, KeyEvent.KEYCODE_HOME);
          if (coverLayout != null) {
            coverLayout.collapseIfExpanded();
          }
        }
        CommonEvent.Click_InVM_Home_Vm_Menu.trace();
      }
    });
    binding.recentButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        if (!StringUtils.isNetworkAvailable()) return;
        VMInstance instance = InstanceCache.getInstance().currentInstance;
        if (instance != null) {
          sendKeyControl(instance.name, KeyEvent.KEYCODE_APP_SWITCH);
          if (coverLayout != null) {
            coverLayout.collapseIfExpanded();
          }
        }
        CommonEvent.Click_InVM_Recent_Vm_Menu.trace();
      }
    });
    binding.closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        if (!StringUtils.isNetworkAvailable()) return;
        if (coverLayout != null) {
          coverLayout.collapseIfExpanded();
        }
      }
    });
    binding.notificationButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
          return;
        }
        if (!StringUtils.isNetworkAvailable()) return;
        // Unlike the key buttons, this one refreshes idle activity and collapses the menu before
        // checking for an instance.
        IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
        if (coverLayout != null) {
          coverLayout.collapseIfExpanded();
        }
        VMInstance instance = InstanceCache.getInstance().currentInstance;
        if (instance != null) {
          // The response callback discards both the result and any error.
          PscRequests.performAction(5, instance.name, UserInfoCache.getInstance().getIdentityInfo(), "", this::ignoreResponse);
        }
        CommonEvent.Click_InVM_Notification_Bar_Menu.trace();
      }

      private void ignoreResponse(PSCProto.ActionResponse actionResponse, Throwable throwable) { }
    });
    // In debug builds only, a long press shows the current instance's string form. Returning false
    // leaves the long press unconsumed.
    if (DebugFlags.isDebugEnabled()) {
      binding.notificationButton.setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          Toast.makeText(getContext(), String.valueOf(InstanceCache.getInstance().currentInstance), Toast.LENGTH_LONG).show();
          return false;
        }
      });
    }
  }

  public void setConsoleCoverLayout(ConsoleCoverLayout coverLayout) {
    this.coverLayout = coverLayout;
  }

  /**
   * Sends a remote key press carrying the VM id, the identity's pscId and pscToken, and the
   * Android keycode. The request goes out only when checkIdentity accepts the identity. Success
   * and failure both end in logActionResponse, which only logs, so callers get no result.
   */
  public static void sendKeyControl(String vmId, int keycode) {
    Logger.info("keycodeControl ===== ");
    PSCProto.IdentityInfo info = UserInfoCache.getInstance().getIdentityInfo();
    ResponseCallback<PSCProto.ActionResponse> callback = ExpandView::logActionResponse;
    if (PscRequests.checkIdentity(info, callback)) {
      RxHelper.subscribeAsync(
        PscRequests.actionRequest(7, vmId, info.pscId, info.pscToken, keycode, ""),
        new ActionSuccessListener(callback),
        new ActionErrorListener(callback));
    }
  }

  /**
   * Logs the response and the error on separate lines, printing "null" for whichever is absent.
   */
  private static void logActionResponse(PSCProto.ActionResponse actionResponse, Throwable throwable) {
    Logger.info("keycodeControl actinResponse " + (actionResponse!=null ? actionResponse.toString() : "null"));
    Logger.info("keycodeControl actinResponse " + (throwable!=null ? throwable.toString() : "null"));
  }
}
