/*
 * Locates the subscription row's eight views and hands all of them, root included, to
 * SubscribeItemBinding, and accepts the item variable. executeBindings only clears the dirty flags
 * and does not read the item.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.sku.SkuSelection;

public final class SubscribeItemBindingImpl extends SubscribeItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Seven views are found by id in slots 1 to 7; only the root, in slot 0, is found by its tag.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.subscribeDetailsTv, 1);
        viewIds.put(R.id.subscribeRl, 2);
        viewIds.put(R.id.subscribeLl, 3);
        viewIds.put(R.id.m_in_effect, 4);
        viewIds.put(R.id.subscribeTv, 5);
        viewIds.put(R.id.icrownIv, 6);
        viewIds.put(R.id.skuItemFlag, 7);
    }

    /**
     * All bits start set; the constructor's invalidateAll narrows them to 0x2.
     */
    private long dirtyFlags = -1L;

    public SubscribeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    private SubscribeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes to the base class as rootLayout, so the root is reached through that
        // inherited field below.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.FrameLayout) bindings[0]
                , (com.dalrania.android.widgets.SkuItemFlagView) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[5]
        );
        // Clears the root's mapping tag; the views mapped by id carry no such tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the binding variable id of item
        if (5 == variableId) {
            // The cast throws a ClassCastException if the value is not a SkuSelection; a null
            // passes and clears the item.
            this.item = (SkuSelection) variable;
        }
        else {
            // Unknown ids return false and leave item unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so clearing the flags is the whole pass.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
