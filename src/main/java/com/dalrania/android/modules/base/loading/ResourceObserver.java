package com.dalrania.android.modules.base.loading;

import android.view.View;

/**
 * Turns Resource callbacks into StatusView states and passes non-empty data to the subclass. A
 * success whose data isEmpty rejects shows Empty; otherwise Content is applied before onData runs.
 * A null statusView skips every status change, but onData still runs.
 */
public abstract class ResourceObserver<T> implements Resource.Callback<T> {
  public StatusView statusView;
  /**
   * Every instance made through the public constructor passes false.
   */
  private boolean silent;

  public ResourceObserver(final StatusView statusView) {
    this(statusView, false);
  }

  private ResourceObserver(final StatusView statusView, final boolean silent) {
    this.statusView = statusView;
    this.silent = silent;
  }

  @Override
  public final void onSuccess(final T data) {
    if (isEmpty(data)) {
      if (statusView != null) statusView.applyStatus(StatusView.Status.Empty, silent);
    } else {
      if (statusView != null) statusView.applyStatus(StatusView.Status.Content, silent);
      onData(data);
    }
  }

  @Override
  public final void onLoading() {
    if (statusView != null) statusView.applyStatus(StatusView.Status.Loading, silent);
  }

  /**
   * Not final, so an override that skips super loses the Error status and the retry wiring.
   */
  @Override
  public void onError(String message) {
    if (statusView != null) {
      statusView.applyStatus(StatusView.Status.Error, silent);
      // Only LoadingLayout gets the retry hook. It calls onRetry, which does nothing unless
      // overridden.
      if (statusView instanceof LoadingLayout) {
        ((LoadingLayout)statusView).retryListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onRetry(v);
          }
        };
      }
    }
  }

  public void onRetry(final View v) {
    // do nothing by default
  }

  public abstract boolean isEmpty(T data);

  public abstract void onData(T data);

}
