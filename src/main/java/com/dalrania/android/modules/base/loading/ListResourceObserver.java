/*
 * Treats a null or zero-size list as empty, so the observer shows the Empty status and skips
 * onData.
 */
package com.dalrania.android.modules.base.loading;

import java.util.List;

public abstract class ListResourceObserver<T> extends ResourceObserver<List<T>> {
  public ListResourceObserver(final StatusView statusView) {
    super(statusView);
  }

  @Override
  public final boolean isEmpty(final List<T> data) {
    return data == null || data.size() == 0;
  }
}
