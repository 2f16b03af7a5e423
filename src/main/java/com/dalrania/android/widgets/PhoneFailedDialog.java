package com.dalrania.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.databinding.StockDialogBinding;
import com.dalrania.android.utility.UIHelper;

/**
 * A self-contained dialog factory for phone failed dialogs.
 */
public final class PhoneFailedDialog {

    /**
     * The wait-stocking button reports BUTTON_POSITIVE and the refund button BUTTON_NEGATIVE; a
     * null listener makes that button just dismiss.
     */
    public static void showPhoneFailedDialog(Context context, boolean cancelable, final PhoneFailedButtonListener waitStockingListener, final PhoneFailedButtonListener needRefundListener) {
        StockDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_create_phone_failed_layout, null, false);

        // When cancelable, back or outside-touch closes the dialog without calling either
        // listener, since no cancel listener is set.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.VSCommonDialog)
                .setCancelable(cancelable)
                .setView(binding.getRoot())
                .create();

        /**
         * OnClickListener for a generic button to simply {@code dismiss()} a {@link Dialog} on click.
         */
        final View.OnClickListener DISMISS_LISTENER = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        binding.waitStockingButton.setOnClickListener(waitStockingListener != null ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener returns true to keep the dialog open; false dismisses it.
                if (!waitStockingListener.onButtonClick(dialog, view, DialogInterface.BUTTON_POSITIVE)) {
                    dialog.dismiss();
                }
            }
        } : DISMISS_LISTENER);
        binding.needRefundButton.setOnClickListener(needRefundListener != null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!needRefundListener.onButtonClick(dialog, v, DialogInterface.BUTTON_NEGATIVE)) {
                    dialog.dismiss();
                }
            }
        } : DISMISS_LISTENER);

        UIHelper.showDialog(context, dialog);
        UIHelper.setDialogSize(dialog);
    }

    /**
     * Interface definition for a callback to be invoked when a button is clicked.
     */
    public interface PhoneFailedButtonListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @return {@code true} to keep the {@link Dialog} open, {@code false} to
         * {@code dismiss()} the dialog.
         */
        boolean onButtonClick(Dialog dialog, View view, int which);
    }

}
