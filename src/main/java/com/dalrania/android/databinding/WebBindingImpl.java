/*
 * Maps the web screen's views into the parent's fields without binding data. Slot 0 is the
 * container, found by tag, and the WebView and ProgressBar come from the ids in the static block,
 * in slots 1 and 2. invalidateAll sets the one dirty bit and requests a rebind, and
 * executeBindings only clears it.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;

public final class WebBindingImpl extends WebBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wv_content, 1);
        sViewsWithIds.put(R.id.pb_progress, 2);
    }
    private long mDirtyFlags = -1L;


    public WebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                3, sIncludes, sViewsWithIds));
    }

    private WebBindingImpl(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // The parent takes progress bar, container and WebView in that order, so slots 2, 0 and 1
        // are passed in that sequence.
        super(bindingComponent, root, 0, (android.widget.ProgressBar) bindings[2],
                (android.widget.FrameLayout) bindings[0],
                (android.webkit.WebView) bindings[1]);

        // Only the container is cleared. The two id-mapped views keep their tags.
        this.container.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variables exist. The value is ignored and true is returned for any id.
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
