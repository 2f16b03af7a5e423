package com.dalrania.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalrania.android.R;
import com.dalrania.android.databinding.DialogBinding;
import com.dalrania.android.utility.UIHelper;

/**
 * A self-contained dialog factory for common {@link AlertDialog Dialogs}.
 */
public final class CommonDialog {

    /**
     * Holder class for created dialogs.
     */
    public final static class CommonDialogResult {
        /**
         * Both fields are public and mutable; callers use them to dismiss the dialog or reach its
         * views.
         */
        public AlertDialog dialog;
        public ViewDataBinding binding;

        public CommonDialogResult(AlertDialog dialog, ViewDataBinding binding) {
            this.dialog = dialog;
            this.binding = binding;
        }
    }

    /**
     * Construct a new {@link CommonDialogResult}, but do not show it.
     */
    public static CommonDialogResult buildCommonDialog(Context context, String message, String title, String positiveButtonText, final CommonButtonListener positiveButtonListener, String negativeButtonText, final CommonButtonListener negativeButtonListener) {
        // Uses the layout's default title size (textSize 0) and makes the dialog cancelable.
        return buildCommonDialogView(context, message, title, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener, 0, true);
    }

    /**
     * Builds a new {@link CommonDialogResult}, but does not show.
     *
     * @param textSize the size of the dialog's title text, {@code 0} default if uninitialized.
     */
    private static CommonDialogResult buildCommonDialogView(final Context context, final String message, final String title, final String positiveButtonText, final CommonButtonListener positiveButtonListener, final String negativeButtonText, final CommonButtonListener negativeButtonListener, final int textSize, final boolean cancelable) {
        DialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.common_dialog_layout, null, false);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.VSCommonDialog)
                .setCancelable(cancelable)
                .setView(binding.getRoot())
                .create();

        binding.setTitle(title);
        binding.setMessage(message);

        // Only a positive size overrides the layout's title size; it is applied in sp.
        if (textSize > 0) {
            binding.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        /**
         * OnClickListener for a generic button to simply {@code dismiss()} a {@link Dialog} on click.
         */
        OnClickListener DISMISS_LISTENER = new DismissButtonListener(dialog);

        // Button labels go through binding variables; the click listeners are set directly on the
        // views.
        binding.buttons.setPositiveText(positiveButtonText);
        // A listener returns true to keep the dialog open; false or a null listener dismisses it.
        binding.buttons.positiveBtn.setOnClickListener(positiveButtonListener != null ? new CommonButtonClickListener(positiveButtonListener, dialog) : DISMISS_LISTENER);
        binding.buttons.setNegativeText(negativeButtonText);
        binding.buttons.negativeBtn.setOnClickListener(negativeButtonListener != null ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!negativeButtonListener.onButtonClick(dialog, v, DialogInterface.BUTTON_NEGATIVE)) {
                    dialog.dismiss();
                }
            }
        } : DISMISS_LISTENER);

        CommonDialogResult result = new CommonDialogResult(dialog, binding);
        // Cancelling, by back or outside touch, is reported as a negative click with the negative
        // button as the view. The listener's return value is ignored here because the dialog is
        // already closing.
        result.dialog.setOnCancelListener(new CommonCancelListener(negativeButtonListener, result, binding));
        return result;
    }

    public static CommonDialogResult showCommonDialogNoTitle(Context context, String message, String positiveButtonText, final CommonButtonListener positiveButtonListener, String negativeButtonText, final CommonButtonListener negativeButtonListener) {
        return showCommonDialog(context, "", message, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener);
    }

    /**
     * Builds, shows and sizes the dialog, then returns the result so the caller can dismiss it or
     * reach its binding.
     */
    private static CommonDialogResult showCommonDialog(Context context, String title, String message, String positiveButtonText, final CommonButtonListener positiveButtonListener, String negativeButtonText, final CommonButtonListener negativeButtonListener) {
        CommonDialogResult result = buildCommonDialog(context, message, title, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener);

        UIHelper.showDialog(context, result.dialog);
        UIHelper.setDialogSize(result.dialog);

        return result;
    }

    /**
     * Interface definition for a callback to be invoked when a button is clicked.
     */
    public interface CommonButtonListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @return {@code true} to keep the {@link Dialog} open, {@code false} to
         * {@code dismiss()} the dialog.
         */
        boolean onButtonClick(Dialog dialog, View view, int which);
    }

    /**
     * OnClickListener for a generic button to simply {@code dismiss()} a {@link Dialog} on click.
     */
    public static final class DismissButtonListener implements OnClickListener {
        private final Dialog dialog;

        public DismissButtonListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Positive button click: the listener returns true to keep the dialog open; false dismisses it.
     */
    public static final class CommonButtonClickListener implements OnClickListener {
        private final CommonButtonListener listener;
        private final Dialog dialog;

        public CommonButtonClickListener(CommonButtonListener listener, Dialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            if (!listener.onButtonClick(dialog, view, DialogInterface.BUTTON_POSITIVE)) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Reports a cancel as a negative click with the negative button as the view; a null listener
     * does nothing.
     */
    public static final class CommonCancelListener implements DialogInterface.OnCancelListener {
        private final CommonButtonListener listener;
        private final CommonDialogResult result;
        private final DialogBinding binding;

        public CommonCancelListener(CommonButtonListener listener, CommonDialogResult result, DialogBinding binding) {
            this.listener = listener;
            this.result = result;
            this.binding = binding;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (listener != null) {
                listener.onButtonClick(result.dialog, binding.buttons.negativeBtn, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }
}
