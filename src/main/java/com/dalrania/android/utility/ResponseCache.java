package com.dalrania.android.utility;

/**
 * The response cache is the one FileCache.
 */
public final class ResponseCache {

  public static FileCache getInstance() {
    return FileCache.getInstance();
  }
}
