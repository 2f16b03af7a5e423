/*
 * Callback run for each registered listener when UserInfoCache.notifyReady is called.
 */
package com.dalrania.android.modules.account;

/**
 * 就绪时回调
 */
public interface ReadyListener {

  void onReady();

}
