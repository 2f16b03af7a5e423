/*
 * LiveData of Resource values that asks the subclass's createRequest for a new request on
 * activation without usable data, or on refreshIfNeeded. Each request gets a number from
 * requestCounter, and its Disposable is kept in pendingRequests. The subclass's async work must
 * pass that same number to deliverResult. deliverResult disposes the request and publishes the
 * result only if no newer request started. It uses setValue, so it must run on the main thread.
 */
package com.dalrania.android.modules.base.loading;

import android.arch.lifecycle.LiveData;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ResourceLiveData<T> extends LiveData<Resource<T>> {
  private final AtomicInteger requestCounter = new AtomicInteger(0);
  private Map<String, Disposable> pendingRequests = new ConcurrentHashMap<>();
  /**
   * Runs on the main looper. A message with what 2048 starts a request for the id in arg1 unless
   * another such message is still queued; dispatchRequest clears queued ones first.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (!hasMessages(2048)) {
        createRequest(msg.arg1);
      }
    }
  };

  @Override
  public void onActive() {
    super.onActive();
    Resource<T> resource = getValue();
    // An error value, or a loading value left from an earlier active period, is replaced by a new
    // loading value and a new request. A success value is kept.
    if (resource == null || isError(resource) || isLoading(resource)) {
      setValue(Resource.<T>loading(null));
      dispatchRequest();
    }
  }

  private static boolean isLoading(Resource resource) {
    return resource.status == Resource.Status.LOADING;
  }

  private static boolean isError(Resource resource) {
    return resource.status == Resource.Status.ERROR;
  }

  public abstract Disposable createRequest(final int id);

  private void dispatchRequest() {
    handler.removeMessages(2048);
    final int id = this.requestCounter.incrementAndGet();
    final Disposable subscription = createRequest(id);
    // A null Disposable is not tracked, but its id still counts as the latest.
    if (subscription != null) {
      pendingRequests.put(String.valueOf(id), subscription);
    }
  }

  public final void deliverResult(final Resource<T> resource, final int id) {
    final Disposable subscription = pendingRequests.remove(String.valueOf(id));
    if (subscription != null) {
      subscription.dispose();
    }
    // only the latest request may update the value
    boolean obsolete = requestCounter.get() != id;
    // Example: requests 1 and 2 have started and the result for 1 arrives with the counter at 2.
    // Its subscription is disposed and the value is left alone.
    if (!obsolete) {
      setValue(resource);
    }
  }

  public final boolean refreshIfNeeded() {
    Resource<T> resource = getValue();
    if (resource == null || isError(resource)) {
      setValue(Resource.<T>loading(null));
    }
    // This uses the value read before the setValue above, so null and error still dispatch. Only
    // an existing loading value skips the request and returns false, and a success value stays on
    // screen while the refresh runs.
    boolean shouldRefresh = (resource == null || !isLoading(resource));
    if (shouldRefresh) {
      dispatchRequest();
    }
    return shouldRefresh;
  }

}
