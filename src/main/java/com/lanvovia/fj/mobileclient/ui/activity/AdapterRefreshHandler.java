/*
 * Runs on the handler's looper and, for REFRESH_ADAPTER messages, tells the SettingActivity list
 * adapter that its data changed so the list redraws; other message codes are ignored.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {

    public static final int REFRESH_ADAPTER = 0x01;

    final SettingActivity activity;

    AdapterRefreshHandler(SettingActivity activity) {this.activity = activity;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == REFRESH_ADAPTER) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
