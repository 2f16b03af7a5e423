/*
 * States a view shows for loaded data; LoadingLayout implements it, and ResourceObserver drives
 * it.
 */
package com.dalrania.android.modules.base.loading;

public interface StatusView {
  void applyStatus(Status status, boolean silent);

  public enum Status {
    Content(0),
    Empty(1),
    Loading(2),
    Error(3);
    private int code;

    Status(int code) {
      this.code = code;
    }
  }
}
