/*
 * Declares the view references and bindable texts for a row with a positive and a negative button
 * inside a container. The text setters are left to a concrete subclass. DialogBindingImpl embeds
 * this as its buttons child and forwards invalidation and pending checks to it.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class DialogButtonBinding extends ViewDataBinding {

    @Bindable
    protected String positiveText;
    @Bindable
    protected String negativeText;
    @NonNull
    public final Button positiveBtn;
    @NonNull
    public final Button negativeBtn;
    @NonNull
    public final LinearLayout container;

    protected DialogButtonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button positiveBtn
            , Button negativeBtn
            , LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.positiveBtn = positiveBtn;
        this.negativeBtn = negativeBtn;
        this.container = container;
    }

    /**
     * Each setter takes a nullable label for its own button.
     */
    public abstract void setPositiveText(@Nullable String positiveText);

    public abstract void setNegativeText(@Nullable String negativeText);
}
