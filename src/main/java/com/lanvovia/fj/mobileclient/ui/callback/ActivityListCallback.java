/*
 * Turns a JSON reply listing activity banners into a list of BannerEntity objects and posts it, or
 * an error text, to the Android Handler given at construction. handleSuccess and handleFailure
 * override BaseResponseHandler hooks. handleSuccess casts the reply to a JSONObject and passes it
 * to handleResponse, which checks the boolean success flag and then either parses the data array
 * or posts the server's msg. The message's what code tells the UI which case it got: 2 for the
 * list, 1 for an error text, and 99999 or 88888 for a transport failure.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListCallback extends BaseResponseHandler {

    private String key;

    public ActivityListCallback(Handler handler, String key) {
        super(handler);
        this.key = key;
    }

    /**
     * Reads the data array in order, so the posted list keeps the server's order. A missing ID,
     * NOTE, ACTIVITYSHAREURL, ACTIVITYDESC, NAME or STATUS makes getInt or getString throw
     * JSONException, which drops the whole list and ends in the catch block of handleResponse.
     */
    private void parseActivities(JSONObject jsonObject) throws JSONException{
        // Without a data key the UI still gets what code 2, but with a null object in place of a
        // list.
        if(jsonObject.has("data")) {
            List<BannerEntity> activityList = new ArrayList<BannerEntity>();
        	JSONArray array = jsonObject.getJSONArray("data");
        	for(int i=0; i<array.length();i++) {
        		JSONObject tempJSON = array.getJSONObject(i);
        		BannerEntity activity = new BannerEntity();
        		activity.setId(tempJSON.getInt("ID"));
                String url = JsonHelper.getString(tempJSON, "PIC");
                if (!DeviceUtils.isStringEmpty(url)) {
                }
                activity.setImg(url);
                activity.setDesc(tempJSON.getString("NOTE"));
        		activity.setSharingLink(tempJSON.getString("ACTIVITYSHAREURL"));
        		activity.setSharingContent(tempJSON.getString("ACTIVITYDESC"));
        		// When JsonHelper yields null for URL, an empty string is stored, so the entity
        		// holds no null link.
        		String u = JsonHelper.getString(tempJSON,"URL");
        		if(u==null){
        			u = "";
        		}
        		activity.setUrl(u);
        		activity.setActivityTitle(tempJSON.getString("NAME"));
        		activity.setAreaNum(JsonHelper.getString(tempJSON, "AREANUM"));
        		activity.setSort(JsonHelper.getInt(tempJSON, "FORDER"));
        		activity.setStatus(tempJSON.getInt("STATUS"));
        		activityList.add(activity);
        	}
            //发送消息到 handler处理，更新界面；
        	if(activityList != null){
                // Message what 2 carries the List<BannerEntity> as obj, and the receiving Handler
                // has to cast it back.
                handler.sendMessage(handler.obtainMessage(2,
                		activityList));
            	
        	}
        }else{
        	//无页面展示时的数据处理
        	sendMessage(2, null);
        }
        
    }

    /**
     * A non-empty response body is forwarded as obj with what 99999. A null or empty body sends a
     * bare 88888 with no payload.
     */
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
    public void handleSuccess(Object response) {
        handleResponse((JSONObject) response);
    }

    /**
     * The success boolean is mapped to "1" or "0" and parsed back to an int. So flag is 1 exactly
     * when success is true, and a false flag takes the error branch.
     */
    public void handleResponse(JSONObject respObj) {
    	if(respObj!= null){
    		 try{
    	           String success = "";
    	           if(JsonHelper.getBoolean(respObj, "success")){
    	        	   success = "1";
    	           }else{
    	        	   success = "0";
    	           }
    	           int flag = 0;
    	           if(!TextUtils.isEmpty(success)){
    	        	   flag = Integer.parseInt(success);
    	           }
    	           if(flag > 0){
    	        	   parseActivities(respObj);
    	           }else{
    	               String errMsg = "";
    	               errMsg = JsonHelper.getString(respObj, "msg");
    	               if(DeviceUtils.isStringEmpty(errMsg)){
    	            	   // This fallback text is used when the server returns no usable msg.
    	            	   errMsg = "获取信息失败，请检查后重试！";
    	               }
    	               //失败时发个消息到 界面处理
    	               handler.sendMessage(handler.obtainMessage(
    	                       1, errMsg));
                   }
    	        	 // Clearing enabled after any reply stops the network-failure message below
    	        	 // from also being sent.
    	        	 enabled = false;  
    		 }catch(JSONException e){
    			//解析异常
    			sendMessage(1, "解析异常");
    			enabled = false;
    		 }
    	}
    	// Reached with enabled still set only when respObj is null.
    	if(enabled){
    		//网络异常
    		handler.sendMessage(handler.obtainMessage(1,
    				"网络连接失败，请检查后重试！"));
    	}
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
