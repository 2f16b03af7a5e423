package com.dalrania.android.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrania.android.log.Logger;
import com.dalrania.android.utility.UIHelper;

/**
 * A helper class that adds a view with the height of the status bar
 * to an {@link Activity}'s decor view.
 */
public final class StatusBarSpacer {

    public Activity activity;
    private View spacerView;

    public StatusBarSpacer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Dynamically adds the {@link #spacerView} to the provided {@link Activity}.
     *
     * @param activity to add the {@code spacerView} to
     *
     * @return the {@link View} used as the {@code spacerView}
     */
    public final View attachStatusBarSpacer(Activity activity) {
        // The spacer is created and added only once; later calls return the same view, even when
        // given a different activity. The activity parameter is used, not the field.
        if (spacerView == null) {
            spacerView = new View(activity);
            spacerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.getInsetStatusBarHeight(activity)));
            // A failed cast or add is logged and swallowed. The view is still returned, possibly
            // unattached, and is not retried because spacerView is already set.
            try { // The decor view may not be a FrameLayout
                ((FrameLayout) activity.getWindow().getDecorView()).addView(spacerView);
            } catch (Exception e) { Logger.logException(e); }
        }
        return spacerView;
    }
}
