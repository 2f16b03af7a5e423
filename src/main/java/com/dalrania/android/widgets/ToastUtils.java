/*
 * Builds toasts that use a custom data-bound layout and always sit centred on screen. Every public
 * method funnels through makeToastWithGravity into buildToast with zero offsets. The make methods
 * return the Toast for the caller to show, while the show methods use the application instance
 * from App as context and show it at once. Duration values go straight to Toast.setDuration, so
 * they take the Toast.LENGTH_SHORT or LENGTH_LONG constants.
 */
package com.dalrania.android.widgets;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.ContentBinding;

/**
 * Utility class meant to handle {@link Toast} options.
 */
public final class ToastUtils {

    public static Toast makeToastFromRes(Context context, int res, int duration) {
        // The string resource is resolved against the given context before the toast is built.
        return makeToastWithGravity(context, context.getString(res), Gravity.CENTER, duration);
    }

    public static Toast makeToastFromText(Context context, String text, int duration) {
        return makeToastWithGravity(context, text, Gravity.CENTER, duration);
    }

    private static Toast makeToastWithGravity(Context context, String text, int gravity, int duration) {
        return buildToast(context, text, gravity, 0, 0, duration);
    }

    /**
     * Needs no Activity because it uses App.getInstance(); the duration is fixed at
     * Toast.LENGTH_SHORT.
     */
    public static void showToast(String text) {
        makeToastFromText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastFor(String text, int duration) {
        makeToastFromText(App.getInstance(), text, duration).show();
    }

    public static void showToastRes(int res) {
        makeToastFromRes(App.getInstance(), res, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResFor(int res, int duration) {
        makeToastFromRes(App.getInstance(), res, duration).show();
    }

    private static Toast buildToast(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
        ContentBinding contentBinding = inflateToastLayout(context);

        contentBinding.setContent(text);

        // A Toast made with its constructor has no view of its own, so setView supplies the
        // inflated layout in place of the default text toast.
        Toast toast = new Toast(context);
        toast.setView(contentBinding.getRoot());
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);

        return toast;
    }

    private static ContentBinding inflateToastLayout(Context context) {
        // The layout is inflated without a parent and then attached to its generated binding
        // through DataBindingUtil.bind, which lets buildToast set the content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast, null);
        return DataBindingUtil.bind(contentView);
    }
}
