package com.dalrania.android.utility;

/**
 * Implement this interface to perform a callback with data
 */
public interface ResponseCallback<T> {
  /**
   * Callback method called when results of an operation are available.
   *
   * @param data  Results of an operation.
   * @param error An exception that was thrown while executing an operation, if any.
   */
  void onResponse(T data, Throwable error);
}
