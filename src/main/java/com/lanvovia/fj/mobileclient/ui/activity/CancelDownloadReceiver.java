/*
 * Bound to one SettingActivity; any broadcast it receives, whatever the intent holds, makes that
 * activity cancel its download.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelDownloadReceiver extends BroadcastReceiver {

    final SettingActivity activity;

    CancelDownloadReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 通知栏取消下载
        activity.cancelDownload();
    }
}
