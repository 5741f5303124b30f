/*
 * Parses a floor-list reply into ArrayFloorEntity objects, each holding two to four FloorEntity
 * tiles, then sorts them by FLOOR_SORT and posts the list to the Handler as what 4. handleResponse
 * checks the boolean success flag and, on false, posts the server's msg or a fallback text as what
 * 3. JSON errors and a null reply also end as what 3 messages. handleFailure forwards transport
 * failures as 99999 or 88888.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;
import com.lanvovia.fj.mobileclient.model.FloorEntity;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorListCallback extends BaseResponseHandler {

    public FloorListCallback(Handler handler) {
        super(handler);
    }

    @Override
    public void handleSuccess(Object response) {
        handleResponse((JSONObject) response);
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
    
    /**
     * flag is 1 exactly when success is true, because the "1"/"0" string round-trip can give no
     * other value.
     */
    public void handleResponse(JSONObject respObj) {
        	if(respObj != null){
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
	        	   parseFloors(respObj);
	           }else{
	               String errMsg = "";
	               errMsg = JsonHelper.getString(respObj, "msg");
	               if(DeviceUtils.isStringEmpty(errMsg)){
	            	   errMsg = "获取信息失败，请检查后重试！";
	               }
	               //失败时发个消息到 界面处理
	               handler.sendMessage(handler.obtainMessage(
	                       3, errMsg));
	           }
	        	 // Any reply suppresses the network-failure message.
	        	 enabled = false;   
	    	}catch (JSONException e) {
	    		// A parse error anywhere in parseFloors discards every floor read so far, since
	    		// the what 4 message is sent only after the loop ends.
	    		sendMessage(3, "解析异常");
	    		enabled = false;
	    	}
        }
    	// Still true only for a null respObj.
    	if(enabled){
    		handler.sendMessage(handler.obtainMessage(3,
    				"网络连接失败，请检查后重试！"));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
    
    /**
     * Sorts the list in place with FloorComparator. Collections.sort is stable, so floors with
     * equal FLOOR_SORT keep their server order.
     */
    private void sortFloors(List<ArrayFloorEntity> floors){
    	Collections.sort(floors, new FloorComparator());
    }
    
    /**
     * Builds one ArrayFloorEntity per g4_data element, setting its type, optional other URL,
     * description, name, id and sort. It then attaches a tile list whose length depends on the
     * type.
     */
    private void parseFloors(JSONObject jsonObject) throws JSONException{
        // A missing g4_data key still posts what 4, but with a null obj.
        if(jsonObject.has("g4_data")) {
	    	List<ArrayFloorEntity> FloorList = new ArrayList<ArrayFloorEntity>();
	        JSONArray floorJsons = JsonHelper.getJSONArray(jsonObject, "g4_data");	        	
	        for(int i=0;i<floorJsons.length();i++){
	        	ArrayFloorEntity floor = new ArrayFloorEntity();
	        	JSONObject floorJson = floorJsons.getJSONObject(i);
	        	// FLOOR_TYPE arrives as a string, and an empty or absent value gives type 0.
	        	String num = JsonHelper.getString(floorJson, "FLOOR_TYPE");
	        	int flag = 0;
	        	if(!DeviceUtils.isStringEmpty(num)){
	        		flag = Integer.parseInt(num);
	        	}
	        	floor.setTypeId(flag);
	        	String url = JsonHelper.getString(floorJson, "FLOOR_OTHER_URL");
	        	// floorOtherUrl is set only for a non-empty value, so an empty string leaves the
	        	// entity's field untouched.
	        	if(!TextUtils.isEmpty(url)){
	        		floor.setFloorOtherUrl(url);
	        	}
	        	floor.setFloorDesc(JsonHelper.getString(floorJson, "FLOOR_DECRIPTION"));
	        	floor.setFloorName(JsonHelper.getString(floorJson, "FLOOR_NAME"));
	        	floor.setFloorId(JsonHelper.getString(floorJson, "FLOOR_F_ID"));
	        	floor.setSort(JsonHelper.getInt(floorJson, "FLOOR_SORT"));
	        	List<FloorEntity> floorlist = new ArrayList<FloorEntity>();
	        	floorlist.clear();
	        	// Tiles 1 and 2 are added for every floor type.
	        	FloorEntity fentity1 = new FloorEntity();
	        	url = JsonHelper.getString(floorJson, "FLOOR_IMG_1");
	        	if (!DeviceUtils.isStringEmpty(url)) {
	        	}
	        	fentity1.setImage(url);
	        	fentity1.setUrl(JsonHelper.getString(floorJson, "FLOOR_URL_1"));
	        	floorlist.add(fentity1);
	        	
	        	FloorEntity fentity2 = new FloorEntity();
	        	url = JsonHelper.getString(floorJson, "FLOOR_IMG_2");
	        	if (!DeviceUtils.isStringEmpty(url)) {
	        	}
	        	fentity2.setImage(url);
	        	fentity2.setUrl(JsonHelper.getString(floorJson, "FLOOR_URL_2"));
	        	floorlist.add(fentity2);
	        	
	        	// The type decides the tile count: 1 or 2 gives three tiles, 3 gives four, and 0
	        	// or any value of 4 and above gives two. For example, FLOOR_TYPE "3" reads
	        	// FLOOR_IMG_1 through FLOOR_IMG_4 with their URLs.
	        	if(flag>0&&flag<4){
		        	FloorEntity fentity3 = new FloorEntity();
		        	url = JsonHelper.getString(floorJson, "FLOOR_IMG_3");
		        	if (!DeviceUtils.isStringEmpty(url)) {
		        	}
		        	fentity3.setImage(url);
		        	fentity3.setUrl(JsonHelper.getString(floorJson, "FLOOR_URL_3"));
		        	floorlist.add(fentity3);
		        	if(flag==3){
			        	FloorEntity fentity4 = new FloorEntity();
			        	url = JsonHelper.getString(floorJson, "FLOOR_IMG_4");
			        	if (!DeviceUtils.isStringEmpty(url)) {
			        	}
			        	fentity4.setImage(url);
			        	fentity4.setUrl(JsonHelper.getString(floorJson, "FLOOR_URL_4"));
			        	floorlist.add(fentity4);
		        	}
	        	}
	        	// The tile list is in fixed order from 1 up, so a tile's index matches its key
	        	// number minus one.
	        	floor.setEntity(floorlist);
	        	FloorList.add(floor);
	        }
	        //发送消息到 handler处理，更新界面；
	    	if(FloorList != null){
	    		// Sorting runs once after the loop, so the posted list follows FLOOR_SORT rather
	    		// than array position.
	    		sortFloors(FloorList);
	            handler.sendMessage(handler.obtainMessage(4,
	            		FloorList));
	        	
	    	}
        }else{
        	//无页面展示时的数据处理
        	sendMessage(4, null);
        }
      
    	
    }
}
