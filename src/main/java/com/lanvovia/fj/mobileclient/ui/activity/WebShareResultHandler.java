/*
 * Shows a toast for share result codes 1000, 1001 and 1002 on the web view activity's looper and
 * ignores any other code.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 类功能描述: 分享返回结果处理
 */
class WebShareResultHandler extends Handler {

    final WebViewAcitivty activity;

    WebShareResultHandler(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // These codes and texts are the same as the ones ShareResultHandler uses.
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
