/*
 * Holds the title and message text views, the two choice buttons and the root LinearLayout of a
 * stock dialog layout as public final fields. The subclass constructor supplies all five. With no
 * bindable variables, any text or click handling reaches the views through these fields.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class StockDialogBinding extends ViewDataBinding {

    @NonNull
    public final Button needRefundButton;
    @NonNull
    public final Button waitStockingButton;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView titleText;

    protected StockDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, Button needRefundButton, Button waitStockingButton, LinearLayout rootLayout, TextView messageText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.needRefundButton = needRefundButton;
        this.waitStockingButton = waitStockingButton;
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.titleText = titleText;
    }

}
