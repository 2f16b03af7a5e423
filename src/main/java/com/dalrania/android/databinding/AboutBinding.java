package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.dalrania.android.R;
import com.dalrania.android.mvvm.bindingadapter.RecyclerViewHelper;
import com.dalrania.android.utility.DeviceInfo;

public final class AboutBinding extends RecyclerImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView versionTv;
    @NonNull
    private final android.widget.TextView copyrightTv;
    /**
     * All bits start set, so the binding reads as pending until the constructor's invalidateAll
     * narrows the flags to 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.aboutIv, 4);
    }

    public AboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (ImageView) bindings[4]
        );
        // Each view located by tag has that tag cleared once it has been captured.
        this.recyclerView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.versionTv = (android.widget.TextView) bindings[1];
        this.versionTv.setTag(null);
        this.copyrightTv = (android.widget.TextView) bindings[2];
        this.copyrightTv.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings; without it the texts and
        // the layout manager would stay unset.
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
        synchronized(this) {
            // The flags are copied and cleared under the lock, then applied outside it, so a
            // rebind requested during the apply sets fresh bits instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

         if ((dirtyFlags & 0x1L) != 0) {
            // A new layout manager is built on every full rebind, from the root's context.
            android.support.v7.widget.RecyclerView.LayoutManager recyclerViewSetLayoutManager = RecyclerViewHelper.linearLayoutManager( getRoot().getContext(), android.support.v7.widget.RecyclerView.VERTICAL );

            this.recyclerView.setLayoutManager(recyclerViewSetLayoutManager);

            TextViewBindingAdapter.setText(this.versionTv, DeviceInfo.getVersionText( getRoot().getContext() ));
            TextViewBindingAdapter.setText(this.copyrightTv, DeviceInfo.getCopyrightText( getRoot().getContext() ));
        }

    }
}
