/*
 * Dialog button handler that starts the APK download with the activity's stored update info,
 * unless the application-wide isUpdating flag shows that a download is already running.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;

class DownloadClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    final SettingActivity activity;

    DownloadClickListener(SettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A tap during an update only shows a toast, and the dialog is dismissed in both branches.
        if (MainApplication.isUpdating) {
            activity.showToastText("正在下载,请稍后");
            dialog.dismiss();
        } else {
            activity.downloadApk(activity.updateInfo);
            dialog.dismiss();
        }
    }
}
