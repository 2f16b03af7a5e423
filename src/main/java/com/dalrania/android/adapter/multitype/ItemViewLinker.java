/*
 * Marker type for the linker stored with each class in a TypePool.
 */
package com.dalrania.android.adapter.multitype;

public interface ItemViewLinker<T> {}
