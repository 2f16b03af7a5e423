/*
 * Immutable result that pairs a status of success, error or loading with optional data and
 * message, plus a mutable extras map for side values. Each factory method gives the result a new
 * empty extras map. equals and hashCode compare only status, message and data. dispatch sends a
 * value to a Callback such as ResourceObserver, which turns it into a StatusView state.
 */
package com.dalrania.android.modules.base.loading;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class Resource<T> {
  @NonNull public final Status status;
  @Nullable public final String message;
  @Nullable public final T data;
  /**
   * Not final, and the constructor may set it to null; putExtra and getExtra both accept a null
   * map.
   */
  public Map<String, Object> extras = new HashMap<>();

  public Resource(@NonNull Status status, @Nullable T data, Map<String, Object> extras, @Nullable String message) {
    this.status = status;
    this.data = data;
    this.message = message;
    this.extras = extras;
  }

  public static <T> Resource<T> success(@Nullable T data) {
    return new Resource<>(Status.SUCCESS, data, new HashMap<String, Object>(), null);
  }

  public static <T> Resource<T> error(Throwable error, @Nullable T data) {
    // A null throwable gives the fixed message "Error", while a throwable with no message gives a
    // null message.
    String message = error != null ? error.getMessage() : "Error";
    return new Resource<>(Status.ERROR, data, new HashMap<String, Object>(), message);
  }

  public static <T> Resource<T> loading(@Nullable T data) {
    return new Resource<>(Status.LOADING, data, new HashMap<String, Object>(), null);
  }

  /**
   * Extras are ignored, so values that differ only in extras are equal. hashCode uses the same
   * three fields so the two stay consistent.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Resource resource = (Resource) o;

    if (status != resource.status) return false;
    if (message != null ? !message.equals(resource.message) : resource.message != null)
      return false;
    return data != null ? data.equals(resource.data) : resource.data == null;
  }

  @Override
  public final int hashCode() {
    int result = status.hashCode();
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    return "Resource{" +
            "status=" + status +
            ", message='" + message + '\'' +
            ", data=" + data +
            '}';
  }

  /**
   * Each status calls exactly one callback method: data goes to onSuccess, the message goes to
   * onError, and LOADING carries neither.
   */
  public final static <T> void dispatch(final Resource<T> resource, final Callback<T> callback) {
    switch (resource.status) {
      case SUCCESS:
        callback.onSuccess(resource.data);
        break;
      case LOADING:
        callback.onLoading();
        break;
      case ERROR:
        callback.onError(resource.message);
        break;
    }
  }


  /**
   * Returns this for chaining. When the map is null, the extra is dropped without an error.
   */
  public final Resource<T> putExtra(final String key, final Object extra) {
    if (extras != null) {
      extras.put(key, extra);
    }
    return this;
  }

  public final Object getExtra(final String key) {
    if (extras == null) {
      return null;
    }
    return extras.get(key);
  }

  public enum Status {SUCCESS, ERROR, LOADING}

  public interface Callback<T> {
    void onSuccess(T data);

    void onLoading();

    void onError(String message);
  }
}
