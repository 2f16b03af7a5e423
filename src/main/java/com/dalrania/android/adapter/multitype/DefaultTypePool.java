/*
 * Keeps three parallel lists in which one index ties a registered class to its binder and linker.
 * register appends to all three and unregister removes from all three, so the lists stay the same
 * length, and an index from indexOfClass can be passed to getBinder and getLinker.
 */
package com.dalrania.android.adapter.multitype;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class DefaultTypePool implements TypePool {

  @NonNull private final List<Class<?>>     classes;
  @NonNull private final List<ItemViewBinder<?, ?>>   binders;
  @NonNull private final List<ItemViewLinker<?>> linkers;

  public DefaultTypePool() {
    classes = new ArrayList<>();
    binders = new ArrayList<>();
    linkers = new ArrayList<>();
  }

  public DefaultTypePool(int initialCapacity) {
    classes = new ArrayList<>(initialCapacity);
    binders = new ArrayList<>(initialCapacity);
    linkers = new ArrayList<>(initialCapacity);
  }

  @Override public final <T> void register(@NonNull Class<? extends T> clazz,
                  @NonNull ItemViewBinder<T, ?> binder,
                  @NonNull ItemViewLinker<T> linker) {

    // Duplicates are not checked; indexOf later finds only the earliest entry for a class.
    classes.add(clazz);
    binders.add(binder);
    linkers.add(linker);
  }

  @Override public final boolean unregister(@NonNull Class<?> clazz) {
    boolean contains = false;
    // Repeats until indexOf finds nothing, so every entry for the class goes; the result is true
    // if at least one was removed.
    while (true) {
      int index = classes.indexOf(clazz);
      if (index == -1) return contains;
      contains = true;
      this.classes.remove(index);
      this.binders.remove(index);
      this.linkers.remove(index);
    }
  }

  @Override public final int indexOfClass(@NonNull Class<?> clazz) {
    int index = classes.indexOf(clazz);
    if (index != -1) return index;
    // With no exact match, the first registered supertype wins in order: with Object at 0 and
    // Number at 1, Integer maps to 0.
    for (int i = 0; i < classes.size(); i++) {
      if (classes.get(i).isAssignableFrom(clazz)) {
        return i;
      }
    }
    return index;
  }

  @NonNull @Override public final ItemViewBinder<?, ?> getBinder(int position) {
    // An index of -1 or past the end throws IndexOutOfBoundsException.
    return binders.get(position);
  }

  @NonNull @Override public final ItemViewLinker<?> getLinker(int position) {
    return linkers.get(position);
  }
}
