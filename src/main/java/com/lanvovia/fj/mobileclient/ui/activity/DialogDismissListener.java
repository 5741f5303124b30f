/*
 * Handles the cancel button of a ConfirmDialog. It only dismisses the dialog; the activity
 * reference is stored but not used.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {
    final HomeActivity activity;
    private final ConfirmDialog dialog;

    DialogDismissListener(HomeActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
