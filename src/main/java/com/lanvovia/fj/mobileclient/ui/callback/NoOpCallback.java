/*
 * Casts each successful reply to JSONObject and discards it, while still forwarding transport
 * failures to the Handler as 99999 with the body, or as a bare 88888.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;

import org.json.JSONObject;

public class NoOpCallback extends BaseResponseHandler {

    public NoOpCallback(Handler handler) {
        super(handler);
    }

    @Override
    public void handleSuccess(Object response) {
        handleResponse((JSONObject) response);
    }

    /**
     * The body is empty, so a successful request sends no message to the Handler.
     */
    public void handleResponse(JSONObject respObj) {
    }

    @Override
    public void handleFailure(int statusCode, String responseString, Throwable error) {
        if (!TextUtils.isEmpty(responseString)) {
            handler.sendMessage(handler.obtainMessage(99999,
                    responseString));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
