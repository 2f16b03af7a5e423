/*
 * Hosts a streamed cloud phone session. onCreate reads the VM id, host, port and token from the
 * launching intent, looks up the stored picture setting for that VM, applies the matching codecs
 * and quality to the video view and then connects. Playback, buffering and status callbacks from
 * the video view end the session by finishing the activity. Touches, the back key and the floating
 * cover layout refresh IdleTimer's last activity time. IdleTimer's callback is set in onCreate and
 * cleared in onDestroy, and its countdown is reset in onStart and cancelled in onStop, so it runs
 * only between those two calls.
 */
package com.dalrania.android.modules.console;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dalrania.android.R;
import com.dalrania.android.databinding.VideoPlayerBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.widgets.ToastUtils;
import com.zenralix.pscplayer.GestureListener;
import com.zenralix.pscplayer.PlaybackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.track.ex.CommonEvent;

/***
 * 云手机界面
 */

public class ConsoleActivity extends BaseActivity implements IdleTimer.IdleCallback, PlaybackListener {
  private String vmId;
  /**
   * Setting last applied to the stream. It is null until the end of onCreate, so on the first pass
   * the comparison below always treats the clarity as changed.
   */
  private String currentClarity = null;
  private VideoPlayerBinding binding = null;
  /**
   * Cleared on the first onPlayingChanged(true), so the connect success event is traced only once
   * per activity.
   */
  private boolean firstConnect = true;
  private boolean exitRequested = false;

  /**
   * Launches the console for a result. The extras keys must match those read back in onCreate. An
   * exit through onBackPressed returns the result code set there, while the other finish() paths
   * leave the default RESULT_CANCELED.
   */
  public static void start(Activity activity, String vmId, String host, int port, String accessToken) {
    Intent intent = new Intent(activity, ConsoleActivity.class);
    intent.putExtra("vmId", vmId);
    intent.putExtra("host", host);
    intent.putExtra("port", port);
    intent.putExtra("accessToken", accessToken);
    activity.startActivityForResult(intent, 2305);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.m_console_activity);
    binding.videoView.setListener(this);
    // Touches on the stream collapse an open menu and count as user activity for the idle timer.
    binding.videoView.setInputControllerListener(new GestureListener() {
      @Override
      public void onTouchDown() {
        binding.coverLayout.collapseIfExpanded();
        IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
      }

      @Override
      public void onTouchUp() {
        IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
      }
    });
    vmId = getIntent().getStringExtra("vmId");
    String host = getIntent().getStringExtra("host");
    int port = getIntent().getIntExtra("port", 0);
    String accessToken = getIntent().getStringExtra("accessToken");
    String definition;
    {
      VmSettings.VmSetting setting = null;
      // A missing vm id throws before any connection setup.
      if (StringUtils.isEmpty(vmId)) throw new IllegalArgumentException();
      // Uses the saved setting whose vmId matches. With an empty list or no match, a fresh setting
      // with definition "auto" is used instead.
      final List<VmSettings.VmSetting> vmSettingsList = VmSettings.loadVmSettings();
      if (!StringUtils.isEmpty(vmSettingsList)) {
        for (VmSettings.VmSetting candidate : vmSettingsList) {
          if (vmId.equals(candidate.vmId)) {
            setting = candidate;
            break;
          }
        }
      }
      if (setting == null) {
        setting = new VmSettings.VmSetting();
        setting.vmId = vmId;
        setting.definition = "auto";
      }
      definition = setting.definition;
    }
    CommonEvent.VM_Connect_Start.trace(this.vmId);
    // Auto and medium count as the same clarity because they map to identical parameters below,
    // while low and high only match themselves. Any other definition leaves clarityChanged true.
    boolean clarityChanged = true;
    if (currentClarity != null) {
      if ((TextUtils.equals(definition, "auto") || TextUtils.equals(definition, "medium"))
          && (TextUtils.equals(currentClarity, "auto") || TextUtils.equals(currentClarity, "medium"))) {
        clarityChanged = false;
      } else if (TextUtils.equals(definition, "low")) {
        clarityChanged = !TextUtils.equals(currentClarity, "low");
      } else if (TextUtils.equals(definition, "high")) {
        clarityChanged = !TextUtils.equals(currentClarity, "high");
      }
    }
    if (clarityChanged) {
      // The codec ids are fixed, and only video quality and audio bitrate vary by clarity. For
      // example, "high" gives videoQuality 15 and audioBitrate 64, while "auto" and "medium" both
      // give 8 and 32.
      final Map<String, Integer> definitionMap = new HashMap<>();
      definitionMap.put("videoCodec", 1);
      definitionMap.put("audioCodec", 29);
      if (TextUtils.equals(definition, "low")) {
        definitionMap.put("videoQuality", 4);
        definitionMap.put("audioBitrate", 16);
      } else if (TextUtils.equals(definition, "medium")) {
        definitionMap.put("videoQuality", 8);
        definitionMap.put("audioBitrate", 32);
      } else if (TextUtils.equals(definition, "high")) {
        definitionMap.put("videoQuality", 15);
        definitionMap.put("audioBitrate", 64);
      } else if (TextUtils.equals(definition, "auto")) {
        definitionMap.put("videoQuality", 8);
        definitionMap.put("audioBitrate", 32);
      }
      Logger.info("清晰度发生改变，开始切换清晰度至:" + definition + " 参数为:" + definitionMap);
      // Codecs, quality and connect parameters are all applied before controller.connect().
      binding.videoView.requestFocus();
      binding.videoView.setSupportedVideoCodecs(definitionMap.get("videoCodec"));
      binding.videoView.setAudioCodec(definitionMap.get("audioCodec"));
      binding.videoView.setQuality(definitionMap.get("videoQuality"), definitionMap.get("audioBitrate"));
      binding.videoView.connect(host, port, vmId, accessToken);
      binding.videoView.setCaptureBack(false);
      binding.videoView.controller.connect();
    } else {
      Logger.info("清晰度未改变:" + definition);
    }
    currentClarity = definition;
    // Registers this activity to receive onIdle. It is set back to null in onDestroy so IdleTimer
    // no longer points at the finished activity.
    IdleTimer.getInstance().callback = this;
  }

  @Override
  public void onStart() {
    super.onStart();
    IdleTimer.getInstance().resetIdleTimer();
  }

  @Override
  public void onBackPressed() {
    // A back press counts as activity. If the menu is open, the press only closes it.
    IdleTimer.getInstance().lastActiveTime = System.currentTimeMillis();
    if (binding.coverLayout.collapseIfExpanded()) {
      return;
    }
    // On the first press the flag is set and the method calls itself. That call finds the menu
    // already closed and takes the else branch, so a single press not absorbed by the menu sets
    // the result and finishes.
    if (!exitRequested) {
      exitRequested = true;
      onBackPressed();
    } else {
      setResult(2306);
      super.onBackPressed();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Reapplied each time the window regains focus, keeping the stream fullscreen with sticky
    // immersive bars.
    if(hasFocus) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The video view gets first refusal on every key event, and only keys it does not handle reach
    // the default dispatch.
    if (binding.videoView.handleKeyEvent(event)) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
  }

  @Override
  public final void onPlayingChanged(boolean isPlaying) {
    // Losing playback ends the session: a long toast, then finish(), then a failure event tagged
    // as a native disconnect.
    if (!isPlaying) {
      ToastUtils.showToastResFor(R.string.console_connect_to_vm_failed, Toast.LENGTH_LONG);
      finish();
      CommonEvent.VM_Connect_Failed.trace(vmId, "Native_DisConnect");
      return;
    }
    if (!firstConnect) {
      return;
    }
    firstConnect = false;
    ClickThrottle throttle = ClickThrottle.getInstance();
    // Connect latency in ms since the "Connect" timestamp stored in ClickThrottle, or -1 when none
    // was recorded. For example, a stamp at 1000 and playback at 3500 gives 2500, and abs() keeps
    // the value non-negative.
    Object connectTime = throttle.timestamps.containsKey("Connect")
        ? Long.valueOf(Math.abs(System.currentTimeMillis() - throttle.timestamps.get("Connect").longValue()))
        : Long.valueOf(-1L);
    CommonEvent.VM_Connect_Success.trace(vmId, connectTime);
  }

  @Override
  public final void onBufferingChanged(boolean isBuffer) {
    // Only the change to not buffering is handled, and it closes the activity. The toast appears
    // only in debug builds.
    if (!isBuffer) {
      if (DebugFlags.isDebugEnabled()) {
        Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
      }
      finish();
    }
  }

  @Override
  public final void onStatus(int statusCode) {
    // Each known code logs a reason, traces a disconnect event with its label, and then the
    // activity finishes. Code 7 only logs and returns, leaving the session open. Unknown codes are
    // traced as "Unknown" with the number in the message.
    String msg;
    if (statusCode == 0) {
      msg = "用户请求";
      CommonEvent.VM_Lose_Connect.trace(vmId, "Client_Request");
    } else if (statusCode == 1) {
      msg = "服务器重新启动";
      CommonEvent.VM_Lose_Connect.trace(vmId, "Server_Restart");
    } else if (statusCode == 2) {
      msg = "云手机配置变化";
      CommonEvent.VM_Lose_Connect.trace(vmId, "Config_Change");
    } else if (statusCode == 3) {
      msg = "另一设备登录";
      CommonEvent.VM_Lose_Connect.trace(vmId, "Duplicate_Login");
    } else if (statusCode == 4) {
      msg = "服务器请求";
      CommonEvent.VM_Lose_Connect.trace(vmId, "Kicked_Out");
    } else if (statusCode == 5) {
      msg = "认证失败";
      CommonEvent.VM_Lose_Connect.trace(vmId, "Auth_Fail");
    } else if (statusCode == 6) {
      msg = "已达到最大负载";
      CommonEvent.VM_Lose_Connect.trace(vmId, "Capacity_Reached");
    } else if (statusCode == 7) {
      Logger.info("切换清晰度，获取Token ...");
      return;
    } else {
      msg = "未知原因: " + statusCode;
      CommonEvent.VM_Lose_Connect.trace(vmId, "Unknown");
    }
    if (DebugFlags.isDebugEnabled()) {
      Toast.makeText(this, "断开连接 " + msg, Toast.LENGTH_LONG).show();
    }
    Logger.warn("返回Vm列表界面，原因 = " + msg);
    // Code 3, the duplicate-login case, also shows a user-facing toast in every build.
    if (statusCode == 3) {
      ToastUtils.showToastRes(R.string.console_kick_off_by_same_account);
    }
    finish();
  }

  @Override
  public final void onIdle() {
    // runOnUiThread runs the prompt at once when already on the main thread and otherwise posts it
    // there, so onIdle may be called from any thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // 在主线程中执行
        IdleExitPrompt.show(ConsoleActivity.this);
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops the idle countdown while the activity is hidden; onStart resets it when the activity
    // returns.
    IdleTimer.getInstance().cancelTimer();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    IdleTimer.getInstance().callback = null;
  }
}
