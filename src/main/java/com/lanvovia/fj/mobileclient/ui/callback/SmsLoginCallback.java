/*
 * Handles the SMS-password login reply. Failures forward the error text under code 88888, and a
 * successful reply reduces the smsPwdLogin object to message 10006 with "success" or "fail". The
 * inherited enabled flag is cleared once smsPwdLogin is found, so the final check sends "fail"
 * only when the reply or that object is null.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;
import com.lanvovia.fj.mobileclient.utils.JsonHelper;

import org.json.JSONObject;

public class SmsLoginCallback extends BaseResponseHandler {

    public SmsLoginCallback(Handler handler) {

        super(handler);
    }

    @Override
    public void handleFailure(int statusCode, String errorMessage, Throwable throwable) {
        Logger.getInstance().verbose("logintag", "onResponseFailed" + errorMessage);
        if (!TextUtils.isEmpty(errorMessage)) {
            // Message 88888 carries the error text as its object, or no object when the text is
            // null or empty.
            handler.sendMessage(handler.obtainMessage(88888, errorMessage));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void handleSuccess(Object content) {
        handleResponse((JSONObject) content);
    }

    public void handleResponse(JSONObject content) {
        Logger.getInstance().verbose("logintag", "onResponseSuccess" + content);
        if (content != null) {
            int resultCode = 0;
            JSONObject object = JsonHelper.getJSONObject(content, "smsPwdLogin");
            if (object != null) {
                String result = JsonHelper.getString(object, "resultCode");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A non-numeric resultCode is logged and leaves resultCode at 0, which
                        // counts as failure below.
                        resultCode = Integer.parseInt(result);
                    } catch (NumberFormatException e) {
                        Logger.getInstance().error("SmsCodeResolver", e.toString());
                    }
                }
                String errorCode = JsonHelper.getString(object, "errorCode");
                // Success needs both a positive resultCode and an empty errorCode. For example,
                // resultCode "1" with errorCode "" gives "success", while "1" with "E01" or "0"
                // with "" gives "fail".
                if (resultCode > 0&&errorCode.equals("")) {//登录成功
                    sendMessage(10006, "success");
                } else {
                    sendMessage(10006, "fail");
                }
                enabled = false;
            }
        }
        // Reached with enabled still set when the content or its smsPwdLogin object was null, so
        // the caller still receives a 10006 "fail".
        if (enabled) {//登录失败
            sendMessage(10006, "fail");
        }


    }

}
