/*
 * Maps the toolbar list layout into five slots and passes the toolbar, loading layout, list and
 * button to ToolbarListBinding. It keeps the root to pad it by the status bar inset. invalidateAll
 * sets bit 0x1 and schedules a rebind. executeBindings swaps the flags out under the lock and sets
 * the padding only when that bit is present. With no variables or observable fields, construction
 * and explicit invalidateAll calls are the only triggers.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.utility.UIHelper;

public final class ToolbarListBindingImpl extends ToolbarListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts fully set and is replaced by 0x1 in the constructor.
     */
    private long dirtyFlags = -1L;

    static {
        // Slots 1 to 4 come from these ids, with the toolbar at 1 and fcmBtn at 4; slot 0, the
        // root, is found by its tag.
        viewIds.put(R.id.toolbar, 1);
        viewIds.put(R.id.loading_layout, 2);
        viewIds.put(R.id.recycler_view, 3);
        viewIds.put(R.id.fcmBtn, 4);
    }

    public ToolbarListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private ToolbarListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slots, not the parameter order: slot 4 is passed first because
        // fcmBtn leads the base constructor.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[4]
                , (com.dalrania.android.modules.base.loading.LoadingLayout) bindings[2]
                , (android.support.v7.widget.RecyclerView) bindings[3]
                , (android.support.v7.widget.Toolbar) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root is the only view mapped by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing inside the lock means a rebind requested after this point keeps
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

         if ((dirtyFlags & 0x1L) != 0) {
            // keep the content below the status bar
            int rootLayoutPaddingTop = UIHelper.getInsetStatusBarHeight( getRoot().getContext() );

            // Recomputed from the context on every full rebind, so a later invalidateAll picks up
            // a changed inset.
            ViewBindingAdapter.setPaddingTop(rootLayout, rootLayoutPaddingTop);
        }

    }
}
