/*
 * Receives ShareSDK share callbacks for every platform except SMS. It wraps each outcome in a
 * Message with what 111 and arg1 1 for success, 2 for error or 3 for cancel, and hands it to the
 * helper's callback through UIHandler. ShareMessageHandler then turns that Message into a result
 * code for the caller.
 */
package com.lanvovia.fj.mobileclient.ui.share;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.system.text.ShortMessage;

import com.lanvovia.fj.mobileclient.log.Logger;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {

    final ShareHelper helper;

    ShareListener(ShareHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onCancel(Platform plat, int action) {
        // Compares platform names, so events from the SMS platform are dropped here and send
        // nothing.
        if (!plat.getName().equals(ShareSDK.getPlatform(ShortMessage.NAME).getName())) {
            Logger.getInstance().info(helper.tag, "分享取消");
            Message msg = new Message();
            // msg.what 111 is the only code ShareMessageHandler acts on; arg2 carries the SDK
            // action.
            msg.what = 111;
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, helper.callback);
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (!plat.getName().equals(ShareSDK.getPlatform(ShortMessage.NAME).getName())) {
            Logger.getInstance().info(helper.tag, "分享成功");
            Message msg = new Message();
            msg.what = 111;
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, helper.callback);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (!plat.getName().equals(ShareSDK.getPlatform(ShortMessage.NAME).getName())) {
            Logger.getInstance().info(helper.tag, "分享失败");
            t.printStackTrace();
            Message msg = new Message();
            msg.what = 111;
            msg.arg1 = 2;
            msg.arg2 = action;
            // The Throwable, not the platform, goes in obj, because the callback reads its class
            // name for arg1 2.
            msg.obj = t;
            UIHandler.sendMessage(msg, helper.callback);
            // Sent on top of the message above, so one error can give the caller both 1003 and a
            // later 1001.
            if (helper.resultHandler != null) {
                helper.resultHandler.sendEmptyMessage(1003);
            }
        }
    }
}
