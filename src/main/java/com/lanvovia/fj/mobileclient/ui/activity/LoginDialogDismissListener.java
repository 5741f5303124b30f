/*
 * Handles the cancel button of the login warning dialog. It dismisses the dialog and clears
 * dialogShowing so another dialog can be shown, with no further action.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;

class LoginDialogDismissListener implements View.OnClickListener {
    final LoginActivity activity;
    private final ConfirmDialog dialog;

    LoginDialogDismissListener(LoginActivity loginActivity, ConfirmDialog confirmDialog) {
        this.activity = loginActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.dialogShowing = false;
    }
}
