package com.dalrania.android.adapter.binding;

import java.util.List;

/**
 * This is the simple form of a binding adapter that differs from the default {@link BindingAdapter}:
 *   1. Provides non-abstract methods for ViewType and VariableId
 *   2. Only needs a single layout (the ViewType) and a single VariableId for every item
 */
public class SimpleBindingAdapter<D> extends BindingAdapter {

    private int layoutId;
    private int variableId;

    public SimpleBindingAdapter(int layoutId, int variableId, List<D> data) {
        super();
        this.layoutId = layoutId;
        this.variableId = variableId;

        // The given list is copied, so later changes to data are not seen by this adapter.
        this.items.clear();
        this.items.addAll(data);
    }

    @Override
    public final int getViewType(int position) {
        // Same value for every position, so every row uses the single layout.
        return layoutId;
    }

    @Override
    public final int getVariableId() {
        return variableId;
    }

}
