/*
 * Exposes the coordinator, app bar, toolbar and content frame of a main screen layout, plus a
 * bindable expanded flag. Subclasses implement setExpanded to store the flag and schedule a
 * rebind. The view fields are final and assigned once in the constructor.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class MainAppBarBinding extends ViewDataBinding {

    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    public final android.widget.FrameLayout contentFrame;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout coordinator;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @Bindable
    protected boolean expanded;

    protected MainAppBarBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, android.support.design.widget.AppBarLayout appBar, android.widget.FrameLayout contentFrame, android.support.design.widget.CoordinatorLayout coordinator, android.support.v7.widget.Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.coordinator = coordinator;
        this.toolbar = toolbar;
    }

    /**
     * Callers change the flag only through this method, so the subclass can record it as dirty.
     */
    public abstract void setExpanded(boolean expanded);
}
