package com.dalrania.android.utility;

/**
 * Implement this interface to perform a callback with data
 */
public interface ResponseCallback2<T, E> {
  /**
   * Callback method called when results of an operation are available.
   *
   * @param first  Results of the first operation.
   * @param second Results of the second operation.
   * @param error An exception that was thrown while executing an operation, if any.
   */
  void onResponse(T first, E second, Throwable error);
}
