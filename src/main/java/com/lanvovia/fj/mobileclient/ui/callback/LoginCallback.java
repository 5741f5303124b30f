/*
 * Interprets a login reply by filling a UserBean with the server's resp_desc and resp_code, and on
 * success also the home city and brand from data. Success and failure are both posted with what
 * 10005, so the UI tells them apart by obj type: a UserBean on success, a String message
 * otherwise. handleFailure logs transport failures and forwards them as 99999 or 88888.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.JsonHelper;

import org.json.JSONObject;

public class LoginCallback extends BaseResponseHandler {

    private final static String TAG = LoginCallback.class.getSimpleName();

    public LoginCallback(Handler handler) {
        super(handler);
    }

    @Override
    public void handleFailure(int statusCode, String responseString, Throwable error) {
    	// Logs the status code and body at verbose level before forwarding.
    	Logger.getInstance().verbose(TAG, "onResponseFailed statusCode " + statusCode + "###responseString" + responseString);

        if (!TextUtils.isEmpty(responseString)) {
            handler.sendMessage(handler.obtainMessage(99999,
                    responseString));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void handleSuccess(Object response) {
        handleLoginResponse((JSONObject) response);
    }

    /**
     * Login counts as successful only when success is true and resp_code is exactly the string
     * "0". A true flag with any other or missing code is treated as a failure.
     */
    public void handleLoginResponse(JSONObject response) {
    	Logger.getInstance().verbose("lyx", "onResponseSuccess  "+response);
    	if(response!= null){
    		UserBean auth = new UserBean();
            String desc = JsonHelper.getString(response, "resp_desc");
            if (!TextUtils.isEmpty(desc)) {
                auth.setErrorMessage(desc);
            }
            String code = JsonHelper.getString(response, "resp_code");
            if (!TextUtils.isEmpty(code)) {
                // A non-numeric resp_code is logged and leaves the error code unset, but the raw
                // string is still used in the success test below.
                try {
                    auth.setErrorCode(Integer.parseInt(code));
                } catch (NumberFormatException e) {
                	Logger.getInstance().error(TAG, e.toString());
                }
            }
            int success = 0;
            String key;
            if(JsonHelper.getBoolean(response, "success")){
            	key = "1";
            }else{
            	key = "0";
            }
	        if (!TextUtils.isEmpty(key)) {
	            try {
	                success = Integer.parseInt(key);
	            } catch (NumberFormatException e) {
	            	Logger.getInstance().error(TAG, e.toString());
	            }
	        }
            if (success > 0&&"0".equals(code)) {// 登录成功
                    JSONObject valueObject = JsonHelper.getJSONObject(response, "data");
                    if (valueObject != null) {
	                        // key is reused for each optional data field, and empty values leave
	                        // the matching UserBean field unset.
	                        key = JsonHelper.getString(valueObject, "home_city_name");
	                        if (!TextUtils.isEmpty(key)) {
	                            auth.setUserCounty(key);
	                        }
	                        key = JsonHelper.getString(valueObject, "brand_name");
	                        if (!TextUtils.isEmpty(key)) {
	                            auth.setBrand(key);
	                        }
                    }
                    if (auth != null) {
                        handler.sendMessage(handler.obtainMessage(
                                10005, auth));
                    }
    		}else{//登录未成功
	            // On failure the server's resp_desc is preferred, and a fixed login-failure text
	            // is used when it is empty.
	            if (!DeviceUtils.isStringEmpty(desc)) {
	           	 key = desc;
	            } else {// 服务器未返回错误信息时
	           	 key = "登录失败，请检查后重试！";
	            }
	            handler.sendMessage(handler.obtainMessage(10005,
	                    	key));
    		}
    		
            // Clearing enabled here means the fallback below fires only when response is null.
            enabled = false;
    	}
    	// The null-reply fallback also uses 10005 with a String, so the UI sees it like any other
    	// failed login.
    	if(enabled){
    		handler.sendMessage(handler.obtainMessage(10005,
    				"手机号码或服务密码错误，请检查后重试！"));
    	}
    	
    }
  

    @Override
    public void onFinish() {
        super.onFinish();

    }
}
