/*
 * Process-wide holder of the user's main info and identity info, kept in memory and mirrored to
 * ResponseCache so both survive restarts. The private constructor restores both from the cache,
 * registers an internal ready callback and creates a main-thread handler. requestMainInfo fetches
 * main info for the current identity; handleMainInfoResponse stores a successful result, notifies
 * listeners and schedules refreshTask, which calls requestMainInfo again, so one success keeps a
 * periodic refresh going until a fetch fails or identity info is missing. Getters return
 * serialized copies.
 */
package com.dalrania.android.modules.account;

import android.os.Handler;
import android.text.TextUtils;

import com.dalrania.android.App;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.config.ConfigPreferences.Key;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.subscribe.PurchaseRestorer;
import com.dalrania.android.modules.subscribe.SkuInventoryLoader;
import com.dalrania.android.nano.PSCProto.FreeTrialStatus;
import com.dalrania.android.nano.PSCProto.IdentityInfo;
import com.dalrania.android.nano.PSCProto.MainInfoResponse;
import com.dalrania.android.utility.ResponseCache;
import com.dalrania.android.utility.ResponseCallback;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserInfoCache implements Key {

  /**
   * volatile lets the double-checked lock in getInstance publish a fully built object to other
   * threads.
   */
  private volatile static UserInfoCache instance;

  public static UserInfoCache getInstance() {
    if (instance == null) {
      synchronized (UserInfoCache.class) {
        if (instance == null) {
          instance = new UserInfoCache();
        }
      }
    }
    return instance;
  }

  private final String mainInfoCacheKey = "main_info_cache";

  private MainInfoResponse mainInfo;

  /**
   * Returns a copy made by serializing into a fresh message, or null when nothing is stored.
   */
  public MainInfoResponse getMainInfo() {
    return mergeNano(new MainInfoResponse(), mainInfo);
  }

  /**
   * An equal message changes nothing; otherwise listeners are told before the new value is written
   * to the cache, and a null value is saved as empty bytes.
   */
  public void setMainInfo(MainInfoResponse mainInfo) {
    // 内容没变
    if (MessageNano.messageNanoEquals(this.mainInfo, mainInfo)) {
      return;
    }
    this.mainInfo = mainInfo;
    notifyMainInfoListeners();
    saveToCache(mainInfoCacheKey, this.mainInfo);
  }

  /**
   * Only updates the public field; unlike the other setters it neither notifies listeners nor
   * writes the cache.
   */
  public void setFreeTrialStatus(FreeTrialStatus newFreeTrialStatus) {
    if (MessageNano.messageNanoEquals(freeTrialStatus, newFreeTrialStatus)) {
      return;
    }
    freeTrialStatus = newFreeTrialStatus;
  }

  private Set<MainInfoListener> mainInfoListeners = new LinkedHashSet<>();

  private synchronized void notifyMainInfoListeners() {
    for (MainInfoListener listener : mainInfoListeners) {
      listener.onMainInfoChanged(mainInfo);
    }
  }

  private IdentityInfo identityInfo;
  public FreeTrialStatus freeTrialStatus;
  private final String identityInfoCacheKey = "identity_info_cache";

  private AtomicBoolean ready = new AtomicBoolean(false);

  private Set<ReadyListener> readyListeners = new LinkedHashSet<>();
  private Set<Object> logoutListeners = new LinkedHashSet<>();
  private Set<Object> identityInfoListeners = new LinkedHashSet<>();

  public IdentityInfo getIdentityInfo() {
    return mergeNano(new IdentityInfo(), identityInfo);
  }

  public void setIdentityInfo(IdentityInfo identityInfo) {
    if (MessageNano.messageNanoEquals(this.identityInfo, identityInfo)) {
      return;
    }
    this.identityInfo = identityInfo;
    notifyIdentityListeners(this.identityInfo);

    saveToCache(identityInfoCacheKey, this.identityInfo);
  }

  private synchronized void notifyIdentityListeners(IdentityInfo identityInfo) {
    for (Object listener : identityInfoListeners) {
    }
  }

  /**
   * A null value is stored as an empty byte array, which the constructor restores as nothing.
   */
  private static void saveToCache(String key, MessageNano value) {
    if (TextUtils.isEmpty(key)) { // 保存时必须有key
      return;
    }
    ResponseCache.getInstance()
        .save(key, value == null ? new byte[0] : MainInfoResponse.toByteArray(value));
  }

  /**
   * Runs readyCallback, registered in the constructor, which marks the holder ready and restores
   * purchases.
   */
  public synchronized void notifyReady() {
    for (ReadyListener readyListener : readyListeners) {
      readyListener.onReady();
    }
  }

  public synchronized void logout() {
    ready.set(false);
    for (Object listener : logoutListeners) {
    }
  }

  public io.reactivex.disposables.Disposable requestMainInfo(
      ResponseCallback<MainInfoResponse> callback) {
    // Without identity info no request is made and null is returned instead of a Disposable, which
    // also ends the refresh chain when refreshTask reaches here.
    if (identityInfo == null) {
      return null;
    }
    Logger.info("开始asyn请求MainInfo ...");
    // Sends a copy of the identity info; the response and any error come back through
    // handleMainInfoResponse together with the caller's callback.
    return PscRequests
        .fetchMainInfo(UserInfoCache.getInstance().getIdentityInfo(),
            (mainInfoResponse, t) -> handleMainInfoResponse(mainInfoResponse, callback, t));
  }

  public void handleMainInfoResponse(MainInfoResponse mainInfoResponse,
      ResponseCallback<MainInfoResponse> callback, Throwable t) {
    // Status 0 counts as success; a null response or any other status only logs, schedules no
    // refresh, and still reaches the callback.
    if (mainInfoResponse != null && mainInfoResponse.status == 0) {
      boolean skuDetailsLoaded =
          ConfigPreferences.getInstance().getBooleanWithDefault("load_sku_details");
      if (StringUtils.isDebug() && !skuDetailsLoaded) {
        new SkuInventoryLoader(App.getInstance());
      }
      Logger.info("请求MainInfo成功!", mainInfoResponse.toString());
      setMainInfo(mainInfoResponse);
      // Dropping any pending refresh before posting keeps at most one refreshTask queued.
      handler.removeCallbacks(refreshTask);
      if (DebugFlags.isDebugEnabled()) {
        // 开启调试模式时, 请求间隔为20分钟
        handler.postDelayed(refreshTask, TimeUnit.MINUTES.toMillis(20));
      } else {
        // After setMainInfo, mainInfo equals the response, so its ttl in minutes sets the delay:
        // ttl 30 gives 1,800,000 ms, while ttl 0 or below falls back to 120 minutes, 7,200,000 ms.
        handler.postDelayed(refreshTask, TimeUnit.MINUTES
            .toMillis(mainInfo != null && mainInfo.ttl > 0 ? mainInfo.ttl : 120));
      }
    } else {
      Logger.error("请求MainInfo失败!");
    }
    if (callback != null) {
      callback.onResponse(mainInfoResponse, t);
    }
  }

  private final Handler handler;
  /**
   * Runs on the main looper through handler and passes no callback, so a refreshed result only
   * updates the cache and listeners.
   */
  private Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      // 重新请求 MainInfo
      UserInfoCache.this.requestMainInfo(null);
    }
  };

  private UserInfoCache() {
    // Listeners are registered before the cache is read, so restoring main info already notifies
    // mainInfoListener.
    mainInfoListeners.add(mainInfoListener);
    readyListeners.add(readyCallback);
    handler = new Handler(App.getInstance().getMainLooper());
    // 本地恢复mainInfo数据
    try {
      // Restoring goes through setMainInfo, which writes the same bytes back to the cache; a
      // missing or empty entry leaves main info null.
      byte[] mainInfoAsBytes = ResponseCache.getInstance().load(mainInfoCacheKey);
      if (mainInfoAsBytes != null && mainInfoAsBytes.length > 0) {
        setMainInfo(MainInfoResponse.parseFrom(mainInfoAsBytes));
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
    // 本地恢复identityInfo数据
    try {
      // A failed read or parse here leaves identity info null without logging.
      byte[] identityInfoAsBytes = ResponseCache.getInstance().load(identityInfoCacheKey);
      if (identityInfoAsBytes != null && identityInfoAsBytes.length > 0) {
        setIdentityInfo(IdentityInfo.parseFrom(identityInfoAsBytes));
      }
    } catch (Exception e) {
    }
    ConfigPreferences.getInstance().registerKeyListener(this);
  }

  private ReadyListener readyCallback = new ReadyListener() {
    @Override
    public void onReady() {
      ready.set(true);
      PurchaseRestorer.getInstance().restore();
    }
  };

  private MainInfoListener mainInfoListener = new MainInfoListener() {
    @Override
    public void onMainInfoChanged(MainInfoResponse mainInfo) {
      if (mainInfo == null || mainInfo.status != 0) {
        return;
      }
    }
  };

  /**
   * Copies messageNano by serializing it and merging into base; a null input comes back as null,
   * and if merging fails the original object itself is returned rather than a copy.
   */
  private static <R extends MessageNano> R mergeNano(R base, R messageNano) {
    if (base == null || messageNano == null) {
      return messageNano;
    }
    try { // 通过序列化复制对象
      base = MessageNano.mergeFrom(base, MessageNano.toByteArray(messageNano));
      return base;
    } catch (IOException e) {
      Logger.logException(e);
      return messageNano;
    }
  }
}
