/*
 * Handles request results for RedBagActivity: codes 33 and 34 pass msg.obj to handleResponse,
 * 99999 shows a network-timeout toast, 88888 shows a network-error toast, and any other code is
 * ignored.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.model.MineBill;

class RedBagHandler extends Handler {

    final RedBagActivity activity;

    RedBagHandler(RedBagActivity activity) {this.activity = activity;}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 33:
                handleResponse(msg.obj);
                break;

            case 34:
                handleResponse(msg.obj);
                break;

            case 99999:
                activity.showToastText("网络超时");
                break;
            case 88888:
                activity.showToastText("网络异常");
                break;
            default:
                break;
        }
    }

    /**
     * Null payloads and payloads that are not MineBill are skipped.
     */
    private void handleResponse(Object data) {
        if (data != null) {
            if (data instanceof MineBill) {

            }

        }
    }
}
