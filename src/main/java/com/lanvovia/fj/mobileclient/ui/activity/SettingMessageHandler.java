/*
 * Handles request results for SettingActivity on its looper. Code 99999 shows a timeout toast,
 * 88888 is ignored, and 10003 stores the latest VersionEntity and shows or hides the new-version
 * icon. The stored updateInfo is what DownloadClickListener later passes to downloadApk.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lanvovia.fj.mobileclient.model.VersionEntity;

class SettingMessageHandler extends Handler {

    final SettingActivity activity;

    SettingMessageHandler(SettingActivity activity) {this.activity = activity;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int what = msg.what;
        Object data = msg.obj;

        switch (what) {
            case 88888:

                break;

            case 99999:
                activity.showToastText("网络请求超时,请稍后再试!");
                break;

            case 10003:
                // 最新的版本信息
                if (data != null) {
                    // A payload that is not a VersionEntity leaves the previous updateInfo in
                    // place.
                    if (data instanceof VersionEntity) {
                        activity.updateInfo = (VersionEntity) data;
                        // 检查是否有新的版本
                        String third = activity.updateInfo.getThird();
                        // Only a third value of exactly "2" shows the icon; null, empty or any
                        // other value hides it.
                        if (!TextUtils.isEmpty(third) && third.equals("2")) {
                            activity.newMsgIcon.setVisibility(View.VISIBLE);
                        } else {
                            activity.newMsgIcon.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }
}
