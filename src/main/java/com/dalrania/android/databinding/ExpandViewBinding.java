/*
 * Holds the seven action-row views of the expanded console menu. The constructor passes the
 * binding component, root and observed-field count to ViewDataBinding and stores each row in its
 * final field.
 */
package com.dalrania.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The console's expanded menu: seven action rows, each a LinearLayout. NavigationPanelBinding
 * binds m_console_expand_view to it.
 */
public abstract class ExpandViewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout backButton;
    @NonNull
    public final LinearLayout exitButton;
    @NonNull
    public final LinearLayout homeButton;
    @NonNull
    public final LinearLayout closeButton;
    @NonNull
    public final LinearLayout notificationButton;
    @NonNull
    public final LinearLayout supportButton;
    @NonNull
    public final LinearLayout recentButton;

    /**
     * All seven rows have the same type, so subclasses must pass them in exactly this order; a
     * swapped pair would compile and wire the wrong row to the wrong field.
     */
    protected ExpandViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout backButton
            , LinearLayout exitButton
            , LinearLayout homeButton
            , LinearLayout closeButton
            , LinearLayout notificationButton
            , LinearLayout supportButton
            , LinearLayout recentButton
    ) {
        // localFieldCount is passed on as given; it is the number of observed fields the base
        // class tracks.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.exitButton = exitButton;
        this.homeButton = homeButton;
        this.closeButton = closeButton;
        this.notificationButton = notificationButton;
        this.supportButton = supportButton;
        this.recentButton = recentButton;
    }
}
