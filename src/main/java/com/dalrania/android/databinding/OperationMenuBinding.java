/*
 * Holds final references to ten views of one layout: five LinearLayouts, three ImageViews, one
 * TextView and one Space. It also holds a bindable view model field. A subclass casts each view
 * from its mapped bindings array and passes it in. The constructor sets up the base
 * ViewDataBinding and then stores each reference.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class OperationMenuBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout closeLayout;
    @NonNull
    public final android.widget.ImageView renameIv;
    @NonNull
    public final android.widget.LinearLayout renameLayout;
    @NonNull
    public final android.widget.TextView renewBtn;
    @NonNull
    public final android.widget.Space renewBtnSpace;
    @NonNull
    public final android.widget.ImageView resetIv;
    @NonNull
    public final android.widget.LinearLayout resetLayout;
    @NonNull
    public final android.widget.ImageView restartIv;
    @NonNull
    public final android.widget.LinearLayout restartLayout;
    /**
     * This is the layout root; the subclass passes slot 0 here and clears its tag.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    // variables
    @Bindable
    protected com.dalrania.android.modules.home.VMPlaceHolder mViewModel;

    /**
     * Parameters follow the field order, not the layout order. The five LinearLayouts and three
     * ImageViews share types, so a mix-up among them compiles and binds the wrong view.
     * localFieldCount sizes the base class's table of observed fields, and the subclass passes 0.
     */
    protected OperationMenuBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout closeLayout, android.widget.ImageView renameIv
        , android.widget.LinearLayout renameLayout, android.widget.TextView renewBtn
        , android.widget.Space renewBtnSpace, android.widget.ImageView resetIv
        , android.widget.LinearLayout resetLayout, android.widget.ImageView restartIv
        , android.widget.LinearLayout restartLayout, android.widget.LinearLayout rootLayout
        ) {
        // The base constructor has to run before the fields are stored, and Java requires it first
        // anyway.
        super(bindingComponent, root, localFieldCount);
        this.closeLayout = closeLayout;
        this.renameIv = renameIv;
        this.renameLayout = renameLayout;
        this.renewBtn = renewBtn;
        this.renewBtnSpace = renewBtnSpace;
        this.resetIv = resetIv;
        this.resetLayout = resetLayout;
        this.restartIv = restartIv;
        this.restartLayout = restartLayout;
        this.rootLayout = rootLayout;
    }
}
