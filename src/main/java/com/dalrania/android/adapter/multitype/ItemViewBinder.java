package com.dalrania.android.adapter.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

  /**
   * Package-private reference to a MultiTypeAdapter; only classes in this package can reach it.
   */
  MultiTypeAdapter adapter;

  /**
   * Creates a view for a particular type of item.
   */
  @NonNull
  protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

  /**
   * Binds data to the holder.
   */
  public abstract void bind(@NonNull VH holder, @NonNull T item);
}
