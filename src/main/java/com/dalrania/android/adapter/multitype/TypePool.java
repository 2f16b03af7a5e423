package com.dalrania.android.adapter.multitype;

import android.support.annotation.NonNull;

/**
 * An index from indexOfClass refers to the same registration in both getBinder and getLinker.
 */
public interface TypePool {

  /**
   * Registers a binder and a linker for items of the given class.
   *
   * @param clazz Cannot be null.
   * @param binder Cannot be null.
   * @param linker Cannot be null.
   * @param <T> T represents the data type will be used with this binder.
   */
  <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder, @NonNull ItemViewLinker<T> linker);

  /**
   * Removes every registration of the given class.
   *
   * @return whether or not the data class has been registered.
   */
  boolean unregister(@NonNull Class<?> clazz);

  /**
   * Returns the index of the class, or else of the first registered supertype of it, or -1.
   */
  int indexOfClass(@NonNull Class<?> clazz);

  /**
   * Position must be an index from indexOfClass; -1 or an out-of-range index throws.
   */
  @NonNull ItemViewBinder<?, ?> getBinder(int position);

  @NonNull ItemViewLinker<?> getLinker(int position);
}
