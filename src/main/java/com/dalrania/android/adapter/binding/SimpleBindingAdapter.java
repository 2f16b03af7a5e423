package com.dalrania.android.adapter.binding;

import java.util.List;

/**
 * This is the simple form of a binding adapter that differs from the default {@link BindingAdapter}:
 *   1. Provides non-abstract methods for ViewType and LayoutId
 *   2. Only needs a single LayoutId and a single ViewType for every item
 */
public class SimpleBindingAdapter<D> extends BindingAdapter {

    private int viewType;
    private int layoutId;

    public SimpleBindingAdapter(int viewType, int layoutId, List<D> data) {
        super();
        this.viewType = viewType;
        this.layoutId = layoutId;

        // The given list is copied, so later changes to data are not seen by this adapter.
        this.items.clear();
        this.items.addAll(data);
    }

    @Override
    public final int getViewType(int position) {
        // Same value for every position, so every row uses the single layout.
        return viewType;
    }

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

}
