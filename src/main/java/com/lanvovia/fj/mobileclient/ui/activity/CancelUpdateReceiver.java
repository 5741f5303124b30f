/*
 * Bound to one HomeActivity; any broadcast it receives, whatever its intent, calls that activity's
 * cancelUpdate.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelUpdateReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    CancelUpdateReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 通知栏取消下载
        activity.cancelUpdate();
    }
}
