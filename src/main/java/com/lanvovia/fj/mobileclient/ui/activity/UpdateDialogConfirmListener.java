/*
 * Handles the confirm button of the forced update dialog built by HomeMessageHandler. It dismisses
 * the dialog, then passes handleUpdateDownload the VersionEntity captured when the dialog was
 * built. That entity is needed because HomeMessageHandler's "1" branch does not store it in
 * updateInfo.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.model.VersionEntity;
import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;

class UpdateDialogConfirmListener implements View.OnClickListener {
    final HomeMessageHandler handler;
    private final ConfirmDialog dialog;
    private final VersionEntity responseBean;

    UpdateDialogConfirmListener(HomeMessageHandler homeMessageHandler, ConfirmDialog confirmDialog, VersionEntity versionEntity) {
        this.handler = homeMessageHandler;
        this.dialog = confirmDialog;
        this.responseBean = versionEntity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.handler.activity.handleUpdateDownload(this.responseBean);
    }
}
