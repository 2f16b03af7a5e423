/*
 * Declares the view references and the bindable string for a content layout. The concrete subclass
 * copies that string into contentView and implements setContent.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class ContentBinding extends ViewDataBinding {

    @Bindable
    protected String content;

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView contentView;

    protected ContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , FrameLayout container
            , TextView contentView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.contentView = contentView;
    }

    /**
     * ContentBindingImpl stores the value, marks it dirty and requests a rebind. Null is allowed.
     */
    public abstract void setContent(@Nullable String content);
}
