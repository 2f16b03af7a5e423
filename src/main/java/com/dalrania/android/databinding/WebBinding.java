/*
 * Holds the view references for a web page screen: a FrameLayout container, a WebView and a
 * ProgressBar. No bindable variables are declared, so the views are reached only through these
 * fields.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class WebBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final WebView webView;

    protected WebBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ProgressBar progressBar
            , FrameLayout container
            , WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.container = container;
        this.webView = webView;
    }
}
