/*
 * Shows a list of mixed item classes in a RecyclerView. register ties each class to a binder in
 * the type pool. The pool index of an item's class becomes its view type, and that type later
 * picks the binder that creates and binds the row.
 */
package com.dalrania.android.adapter.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter that shows each item with the binder registered for its class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The items shown; callers set it and then call notifyDataSetChanged.
   */
  public List items;
  private final TypePool typePool;

  public MultiTypeAdapter(List items, int initialCapacity) {
    this.items = items;
    this.typePool = new DefaultTypePool(initialCapacity);
  }

  public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
    typePool.register(clazz, binder, new DefaultItemViewLinker<T>());
    // Gives the binder a reference back to this adapter.
    binder.adapter = this;
  }

  @Override
  public int getItemViewType(int position) {
    return typePool.indexOfClass(items.get(position).getClass());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return typePool.getBinder(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
  }

  /**
   * The holder keeps the view type it was created with, so the same binder that built it binds the
   * item; the unchecked cast lets that binder take any item.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((ItemViewBinder<Object, RecyclerView.ViewHolder>) typePool.getBinder(holder.getItemViewType())).bind(holder, items.get(position));
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so items may be null until data is set.
    return items == null ? 0 : items.size();
  }
}
