/*
 * Package-private ItemViewLinker implementation with no members.
 */
package com.dalrania.android.adapter.multitype;

final class DefaultItemViewLinker<T> implements ItemViewLinker<T> {}
