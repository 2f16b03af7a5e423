/*
 * Dismisses the rename dialog when its cancel button is tapped, doing nothing when no dialog was
 * given; the owner is kept but onClick never reads it.
 */
package com.dalrania.android.modules.home.freetrial;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final AlertDialog dialog;

    final AvailableVmStateItem owner;

    DismissClickListener(AvailableVmStateItem owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

}
