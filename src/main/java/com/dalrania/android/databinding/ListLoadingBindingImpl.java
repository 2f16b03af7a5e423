/*
 * Binds the loading list layout by locating its five views, handing four to ListLoadingBinding and
 * keeping the root here. On each full rebind it pads the root's top by the status bar inset.
 * invalidateAll sets bit 0x1 and requests a rebind. executeBindings takes and clears the flags
 * under the lock and applies the padding only when that bit was set. No variables or observable
 * fields exist, so only construction or an explicit invalidateAll triggers a rebind.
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

public final class ListLoadingBindingImpl extends ListLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.closeIv, 1);
        viewIds.put(R.id.titleTv, 2);
        viewIds.put(R.id.loading_layout, 3);
        viewIds.put(R.id.recycler_view, 4);
    }

    public ListLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private ListLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers above; a layout whose view types differ fails here
        // with a ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.dalrania.android.modules.base.loading.LoadingLayout) bindings[3]
                , (android.support.v7.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root carried a mapping tag, so it is the only view whose tag is cleared.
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
        // Taking the flags under the lock and applying them outside it keeps a concurrent
        // invalidateAll from being cleared before it is seen.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

         if ((dirtyFlags & 0x1L) != 0) {
            // keep the content below the status bar
            int rootLayoutPaddingTop = UIHelper.getInsetStatusBarHeight( getRoot().getContext() );

            // Applied once per full rebind, with the inset read fresh from the context each time.
            ViewBindingAdapter.setPaddingTop(rootLayout, rootLayoutPaddingTop);
        }

    }
}
