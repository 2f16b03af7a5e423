/*
 * Base for a chat message row: it holds the content and time text views and the bindable
 * messageItem that a subclass turns into text and padding. Assigning the protected field alone
 * schedules no rebind.
 */
package com.dalrania.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dalrania.android.modules.message.VMMessage;

public abstract class MessageBinding extends ViewDataBinding {

    @Bindable
    protected VMMessage messageItem;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView timeTv;

    protected MessageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
                                    , TextView contentTv
                                    , TextView timeTv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentTv = contentTv;
        this.timeTv = timeTv;
    }
}
