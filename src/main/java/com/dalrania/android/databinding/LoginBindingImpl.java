/*
 * Locates the login layout's eight views, passes seven to LoginBinding and keeps the root here,
 * and then has nothing to bind: executeBindings only clears the dirty flags. The constructor's
 * invalidateAll still schedules one rebind, after which hasPendingBindings reports false until
 * invalidateAll is called again.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.R;

public final class LoginBindingImpl extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each child view is resolved by its id into slots 1 to 7; the root, in slot 0, comes from its
     * tag. Ids and field names differ: googleBtn in slot 2 becomes googleIv, and
     * login_tearms_and_policy in slot 4 becomes termsTv.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.appNameFrontTv, 1);
        viewIds.put(R.id.googleBtn, 2);
        viewIds.put(R.id.facebookBtn, 3);
        viewIds.put(R.id.login_tearms_and_policy, 4);
        viewIds.put(R.id.fixIdBtn, 5);
        viewIds.put(R.id.androidIdBtn, 6);
        viewIds.put(R.id.randomIdBtn, 7);
    }

    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the slot count, one more than the highest index in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A layout view whose type differs from its cast makes construction fail with a
        // ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.Button) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.Button) bindings[7]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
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
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
