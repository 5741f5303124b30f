/*
 * Parses an app-version reply into a VersionEntity and sends one what 10003 message per call to
 * the Handler. The obj is null when the reply is null, unsuccessful or has no data object.
 * handleFailure has an empty body, so a transport failure posts nothing.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.model.VersionEntity;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;
import com.lanvovia.fj.mobileclient.utils.JsonHelper;

import org.json.JSONObject;

public class AppUpdateCallback extends BaseResponseHandler {

    public AppUpdateCallback(Handler handler) {
        super(handler);
    }

    @Override
    public void handleFailure(int statusCode, String responseString, Throwable error) {
    }

    @Override
    public void handleSuccess(Object response) {
        handleUpdateResponse((JSONObject) response);
    }

    public void handleUpdateResponse(JSONObject response) {
        // data stays null unless every check below passes, so the receiver has to null-check obj
        // before using it.
        VersionEntity data = null;
        if (response != null) {
            String key = "";
            if (JsonHelper.getBoolean(response, "success")) {// 是否成功
                key = "1";
            } else {
                key = "0";
            }
            // success is 1 exactly when the success flag is true, and only then is the data object
            // read.
            int success = 0;
            if (!TextUtils.isEmpty(key)) {
                success = Integer.parseInt(key);
            }
            if (success > 0) {
                JSONObject json = JsonHelper.getJSONObject(response,
                        "data");
                if (json != null) {
                    data = new VersionEntity();
                    // Each field is copied only when JsonHelper returns non-null, so an absent key
                    // leaves that field unset. APP_APK_URL goes to first, APP_UPDATE_HINT to
                    // second and APP_IS_FORCE_UPDATE to third.
                    String url = JsonHelper.getString(json, "APP_APK_URL");
                    if (url != null) {
                        data.setFirst(url);
                    }
                    String version = JsonHelper
                            .getString(json, "APP_VERSION_CODE");
                    if (version != null) {
                        data.setVersion(version);
                    }
                    String desc = JsonHelper
                            .getString(json, "APP_UPDATE_HINT");
                    if (desc != null) {
                        data.setSecond(desc);
                    }
                    String force = JsonHelper.getString(json,
                            "APP_IS_FORCE_UPDATE");
                    if (force != null) {
                        data.setThird(force);
                    }
                }
            }
        }
        handler.sendMessage(handler.obtainMessage(10003,
                data));
    }
}
