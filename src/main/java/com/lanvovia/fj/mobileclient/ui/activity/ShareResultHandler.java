/*
 * Turns share outcome messages for ShareActivity into toasts: 1000 means success, 1001 failure and
 * 1002 cancelled.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Handler;
import android.os.Message;

class ShareResultHandler extends Handler {

    final ShareActivity activity;

    ShareResultHandler(ShareActivity activity) {this.activity = activity;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Unlisted codes are ignored, and these codes and texts are the same as in
        // WebShareResultHandler.
        switch (msg.what) {
            case 1000:
                activity.showToastText("分享成功");
                break;

            case 1001:
                activity.showToastText("分享失败");
                break;

            case 1002:
                activity.showToastText("分享取消");
                break;

            default:
                break;
        }
    }
}
