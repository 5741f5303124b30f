/*
 * Click handler that only closes its ConfirmDialog, so the user can back out of the dialog's
 * action without any other change.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    final SettingActivity activity;

    DialogDismissClickListener(SettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
