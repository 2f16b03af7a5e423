/*
 * Handles the rename dialog's OK button. It validates the trimmed name, closes the dialog and
 * sends a rename action that carries the new name. On success it closes the menu, shows the new
 * name right away and asks for a full refresh.
 */
package com.dalrania.android.modules.home.freetrial;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.EditTextBinding;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.home.RefreshManager;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ProgressDialog2;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.ToastUtils;

import tools.track.ex.CommonEvent;

final class RenameConfirmClickListener implements View.OnClickListener {

    final EditTextBinding binding;

    final AlertDialog dialog;

    final VMInstance vmInstance;

    final AvailableVmStateItem owner;

    RenameConfirmClickListener(
            AvailableVmStateItem owner,
            EditTextBinding binding,
            AlertDialog dialog,
            VMInstance vmInstance
    ) {
        this.owner = owner;
        this.binding = binding;
        this.dialog = dialog;
        this.vmInstance = vmInstance;
    }

    @Override
    public void onClick(View v) {
        // Trimming means spaces at either end do not count toward the length limits.
        final String newName = binding.editText.getText().toString().trim();
        // Only names of 3 to 30 characters pass. For example, "ab" is rejected and "abc" is
        // accepted. On rejection a toast is shown and the dialog stays open for another try.
        if (TextUtils.isEmpty(newName) || (!TextUtils.isEmpty(newName)
                && (newName.length() < 3 || newName.length() > 30))) {
            ToastUtils.showToast(App.getInstance().getString(R.string.home_vm_display_dissatisfy_message));
            return;
        }
        // The dialog is dismissed only after validation passes, before the request starts.
        if (null != dialog) {
            dialog.dismiss();
        }
        //Track
        CommonEvent.Click_VM_Rename_Btn_And_Confirm.trace(vmInstance);
        // This progress dialog takes false for cancellation, with no cancel listener.
        final ProgressDialog2 progressDialog = UIHelper.showProgressDialog(
                owner.getActivity(),
                App.getInstance().getString(R.string.home_vm_post_rename_cmd),
                false);
        // Action code 8 is the only shown performAction call that passes a non-empty fourth
        // argument, here the new name.
        PscRequests.performAction(
                8,
                vmInstance.name,
                UserInfoCache.getInstance().getIdentityInfo(),
                newName,
                (response, error) -> onRenameResult(progressDialog, vmInstance, newName, response, error)
        );
    }

    private void onRenameResult(ProgressDialog2 progressDialog,
                                VMInstance vmInstance,
                                String newName,
                                PSCProto.ActionResponse response,
                                Throwable error) {
        // The progress dialog is dismissed first, whatever the result.
        owner.getActivity().dismissDialog(progressDialog);
        if (response != null && response.status == 0) {
            // The rename button sits in the menu, which is shown only while open, so this toggle
            // closes the menu.
            owner.toggleMenu(vmInstance, owner.viewModel);
            // The label is set at once so the new name shows before the refresh completes.
            owner.baseBinding.vmDisplayName.setText(newName);
            RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.Rename, true);
        } else {
            // Failure shows a fixed message and does not read the response, unlike restart and
            // reset.
            ToastUtils.showToast(App.getInstance().getString(R.string.home_vm_rename_failed));
        }
    }

}
