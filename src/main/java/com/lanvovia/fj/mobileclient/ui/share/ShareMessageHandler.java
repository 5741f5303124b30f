/*
 * Turns the what-111 messages built by ShareListener into result codes on the helper's
 * resultHandler: arg1 1 gives 1000, 3 gives 1002, and 2 gives 1001 unless the Throwable's class is
 * one of the listed Wechat exceptions, in which case a toast is shown and no code is sent.
 */
package com.lanvovia.fj.mobileclient.ui.share;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;

class ShareMessageHandler implements Handler.Callback {


    final ShareHelper helper;

    ShareMessageHandler(ShareHelper helper) {
        this.helper = helper;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // arg1: 1 成功，2 失败，3 取消
        if (msg.what == 111) {
            if (msg.arg1 == 1) {
                if (helper.resultHandler != null) {
                    helper.resultHandler.sendMessage(helper.resultHandler.obtainMessage(1000));
                }
            } else if (msg.arg1 == 2) {
                Object object = msg.obj;
                // Matched by simple class name only, so these classes don't need to be on the
                // classpath here; msg.obj is always the Throwable set in onError.
                String className = object.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(className)
                        || "WechatTimelineNotSupportedException".equals(className)
                        || "WechatFavoriteNotSupportedException".equals(className)) {
                    MainApplication.getInstance().showToast(R.string.wechat_client_inavailable);
                } else if (helper.resultHandler != null) {
                    helper.resultHandler.sendMessage(helper.resultHandler.obtainMessage(1001));
                }
            } else if (msg.arg1 == 3) {
                if (helper.resultHandler != null) {
                    helper.resultHandler.sendMessage(helper.resultHandler.obtainMessage(1002));
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
