/*
 * Wires the feedback form's views into the parent's fields without binding any data. mapBindings
 * fills five slots: slot 0 is the root ScrollView and slots 1 to 4 come from the ids in the static
 * block. With no variables, the dirty flag only records whether the rebind requested by
 * invalidateAll has run. executeBindings just clears it.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.dalrania.android.R;

public final class FeedbackBindingImpl extends FeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The constructor casts by these slot numbers, so an id and its cast must change together.
        // For example, slot 4 becomes the feedbackEmailTv TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentEt, 1);
        sViewsWithIds.put(R.id.userEmailEt, 2);
        sViewsWithIds.put(R.id.submitTv, 3);
        sViewsWithIds.put(R.id.feedbackEmailTv, 4);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final ScrollView mboundView0;

    public FeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                5, sIncludes, sViewsWithIds));
    }


    private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.EditText) bindings[1],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[3],
                (android.widget.EditText) bindings[2]);

        mboundView0 = (ScrollView) bindings[0];
        // Only the root is located by tag and cleared. The four id-mapped views keep their tags.
        mboundView0.setTag(null);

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
        // No variables exist here. The value is ignored and true is returned for every id.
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
