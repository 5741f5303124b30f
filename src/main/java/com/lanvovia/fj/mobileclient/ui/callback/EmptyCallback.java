/*
 * Ignores failures and passes a success payload, cast to JSONObject, to an empty handleResponse
 * hook, so nothing reaches the Handler unless a subclass overrides that hook.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;

import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;

import org.json.JSONObject;

public class EmptyCallback extends BaseResponseHandler {

    public EmptyCallback(Handler handler) {
        super(handler);
    }

    @Override
    public void handleFailure(int statusCode, String responseString, Throwable error) {

    }

    @Override
    public void handleSuccess(Object content) {
        // Content that is not a JSONObject throws ClassCastException here.
        handleResponse((JSONObject) content);
    }

    public void handleResponse(JSONObject obj) {

    }

}
