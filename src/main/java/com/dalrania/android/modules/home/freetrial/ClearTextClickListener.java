/*
 * Empties the rename dialog's text field when its clear button is tapped; the owner is stored, but
 * onClick uses only the binding.
 */
package com.dalrania.android.modules.home.freetrial;

import android.view.View;

import com.dalrania.android.databinding.EditTextBinding;

final class ClearTextClickListener implements View.OnClickListener {

    final EditTextBinding binding;

    final AvailableVmStateItem owner;

    ClearTextClickListener(
            AvailableVmStateItem owner,
            EditTextBinding binding
    ) {
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        binding.editText.setText("");
    }

}
