/*
 * Parses an account balance reply into a MineBill with flow and voice usage blocks and posts it to
 * the Handler as what 7. A failure inside a received reply, or a null reply, posts what 6 with an
 * error text. Unlike the boolean-flag callbacks, it tests whether the errCode string equals
 * SUCCESS. handleFailure forwards transport failures as 99999 or 88888.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanvovia.fj.mobileclient.model.MineBill;
import com.lanvovia.fj.mobileclient.model.ProgressEntity;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;
import com.lanvovia.fj.mobileclient.utils.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceCallback extends BaseResponseHandler {

	public BalanceCallback(Handler handler) {
		super(handler);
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
	public void handleSuccess(Object response) {
		handleResponse((JSONObject) response);

	}

	public void handleResponse(JSONObject response) {
		if(response != null){
			try{
				// The full reply body is written to the log on each non-null call.
				Log.i("lyx", response.toString());
	           String key = JsonHelper.getString(response,"errCode");
	           // The comparison is case-sensitive. Any other value, or an empty or missing code,
	           // takes the error branch with what 6.
	           if(!TextUtils.isEmpty(key) && key.equals("SUCCESS")){
	        	   parseBalance(response);
	           }else{
	        	   handler.sendMessage(handler.obtainMessage(6,"获取信息失败，请检查后重试！"));
	        	   
	           }

	        	 enabled = false; 
			}catch(JSONException e){
				//解析异常
				sendMessage(6, "解析异常");
				enabled = false;
			}
		}
		if(enabled){
			//网络异常
			handler.sendMessage(handler.obtainMessage(6,
					"网络连接失败，请检查后重试！"));
		}
		
	}
	
	/**
	 * flow and voice must both be objects holding percent, unit and unused. Otherwise
	 * getJSONObject, getDouble or getString throws, handleResponse posts the parse-error text
	 * instead, and no what 7 message is sent.
	 */
	private void parseBalance(JSONObject object) throws JSONException{
		MineBill bill = new MineBill();
		bill.setFee(JsonHelper.getString(object, "fee"));
		bill.setIntegral(JsonHelper.getString(object, "integral"));
		bill.setTotal(JsonHelper.getString(object, "total"));
		JSONObject flowObject = object.getJSONObject("flow");
		ProgressEntity flow = new ProgressEntity();
		// percent is read as a double and truncated toward zero; for example, 73.9 becomes 73.
		flow.setPercent((int)flowObject.getDouble("percent"));
		flow.setUnit(flowObject.getString("unit"));
		flow.setUnused(flowObject.getString("unused"));
		
		JSONObject voiceObject = object.getJSONObject("voice");
		ProgressEntity voice = new ProgressEntity();
		voice.setPercent((int)voiceObject.getDouble("percent"));	
		voice.setUnit(voiceObject.getString("unit"));
		voice.setUnused(voiceObject.getString("unused"));
		
		bill.setFlow(flow);
		bill.setVoice(voice);
		handler.sendMessage(handler.obtainMessage(7,bill));
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
