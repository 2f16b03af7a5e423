/*
 * Holds direct references to a feedback form's views: two EditText inputs, for the content and the
 * user's email, and two TextViews. It declares no bindable variables, so these view fields are all
 * it exposes.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class FeedbackBinding extends ViewDataBinding {

    @NonNull
    public final EditText contentEt;
    @NonNull
    public final TextView feedbackEmailTv;
    @NonNull
    public final TextView submitTv;
    @NonNull
    public final EditText userEmailEt;

    protected FeedbackBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , EditText contentEt
            , TextView feedbackEmailTv
            , TextView submitTv
            , EditText userEmailEt
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentEt = contentEt;
        this.feedbackEmailTv = feedbackEmailTv;
        this.submitTv = submitTv;
        this.userEmailEt = userEmailEt;
    }
}
