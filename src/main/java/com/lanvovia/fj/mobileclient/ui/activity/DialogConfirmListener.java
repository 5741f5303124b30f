/*
 * Handles the confirm button of the update prompt. It starts a background download from
 * HomeActivity's updateInfo as read at click time, then dismisses the dialog.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;

class DialogConfirmListener implements View.OnClickListener {
    final HomeActivity activity;
    private final ConfirmDialog dialog;

    DialogConfirmListener(HomeActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.startBackgroundDownload(this.activity.updateInfo);
        this.dialog.dismiss();
    }
}
