/*
 * Exposes the login screen's views as public final fields for callers to wire up: the app name,
 * the terms text, two images and three id buttons. A subclass locates the views and passes them to
 * the constructor, which only stores them; nothing here binds data.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class LoginBinding extends ViewDataBinding {

    @NonNull
    public final Button androidIdBtn;
    @NonNull
    public final TextView appNameTv;
    @NonNull
    public final ImageView facebookIv;
    @NonNull
    public final Button fixIdBtn;
    @NonNull
    public final ImageView googleIv;
    @NonNull
    public final TextView termsTv;
    @NonNull
    public  final Button randomIdBtn;

    /**
     * The argument order must match the subclass's casts; the three Button parameters share one
     * type, so swapping two of them still compiles.
     */
    protected LoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , Button androidIdBtn
                                    , TextView appNameTv
                                    , ImageView facebookIv
                                    , Button fixIdBtn
                                    , ImageView googleIv
                                    , TextView termsTv
                                    , Button randomIdBtn
    ) {
        super(bindingComponent, root, localFieldCount);
        this.androidIdBtn = androidIdBtn;
        this.appNameTv = appNameTv;
        this.facebookIv = facebookIv;
        this.fixIdBtn = fixIdBtn;
        this.googleIv = googleIv;
        this.termsTv = termsTv;
        this.randomIdBtn = randomIdBtn;

    }
}
