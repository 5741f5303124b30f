/*
 * Splits a package-usage reply into three PackageAllowance objects, one for each data section
 * (duanxin, yuyin, liuliang), each with total, count and a per-item list. The three parsers run in
 * turn on the same reply and each catches its own JSONException, so one broken section does not
 * stop the others. The UI may therefore receive any subset of messages 3, 2 and 1. A null reply
 * sends what 1 with the Integer 4 instead, and handleFailure sends nothing.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;

import com.lanvovia.fj.mobileclient.model.InfoEntity;
import com.lanvovia.fj.mobileclient.model.PackageAllowance;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficStatsCallback extends BaseResponseHandler {

	public TrafficStatsCallback(Handler handler) {
		super(handler);
	}

	@Override
	public void handleFailure(int statusCode, String responseString,
			Throwable error) {

	}

	@Override
	public void handleSuccess(Object response) {
		handleResponse((JSONObject) response);

	}

	/**
	 * The null case and the liuliang result both use what 1, so the receiver has to tell them
	 * apart by obj type: Integer 4 versus PackageAllowance.
	 */
	public void handleResponse(JSONObject response) {
		Logger.getInstance().info("lyx", String.valueOf(response));
		if (response == null) {
			sendMessage(1, 4);
		} else {
			parseSmsStats(response);
			parseVoiceStats(response);
			parseFlowStats(response);
		}
	}

	/**
	 * Needs data.duanxin with total, count and a date array. If any key is missing, message 3 is
	 * skipped entirely, because sendMessage comes after the loop.
	 */
	private void parseSmsStats(JSONObject response) {
		try {
			PackageAllowance info = new PackageAllowance();
			JSONObject jsonObject = response.getJSONObject("data");

			JSONObject smsObject = jsonObject.getJSONObject("duanxin");
			info.setTotal(smsObject.getString("total"));
			info.setCount(smsObject.getString("count"));
			List<InfoEntity> list = new ArrayList<InfoEntity>();
			JSONArray data = smsObject.getJSONArray("date");
			for (int i = 0; i < data.length(); i++) {
				InfoEntity infoEntity = new InfoEntity();
				// Each date element maps count to value, name to unit and total to label, and the
				// element is fetched again for every field.
				infoEntity.setValue(data.getJSONObject(i).getString("count"));
				infoEntity.setUnit(data.getJSONObject(i).getString("name"));
				infoEntity.setLabel(data.getJSONObject(i).getString("total"));
				list.add(infoEntity);
			}

			info.setDatas(list);
			sendMessage(3, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same layout as parseSmsStats, read from data.yuyin and posted as what 2.
	 */
	private void parseVoiceStats(JSONObject response) {
		try {
			PackageAllowance info = new PackageAllowance();
			JSONObject jsonObject = response.getJSONObject("data");
			JSONObject voiceObject = jsonObject.getJSONObject("yuyin");
			info.setTotal(voiceObject.getString("total"));
			info.setCount(voiceObject.getString("count"));
			List<InfoEntity> list = new ArrayList<InfoEntity>();
			JSONArray data = voiceObject.getJSONArray("date");
			for (int i = 0; i < data.length(); i++) {
				InfoEntity obj = new InfoEntity();
				obj.setValue(data.getJSONObject(i).getString("count"));
				obj.setUnit(data.getJSONObject(i).getString("name"));
				obj.setLabel(data.getJSONObject(i).getString("total"));
				list.add(obj);
			}
			info.setDatas(list);
			sendMessage(2, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same layout again, read from data.liuliang and posted as what 1, the same code used
	 * for a null reply.
	 */
	private void parseFlowStats(JSONObject response) {
		try {
			PackageAllowance info = new PackageAllowance();
			JSONObject jsonObject = response.getJSONObject("data");
			JSONObject flowObject = jsonObject.getJSONObject("liuliang");
			info.setTotal(flowObject.getString("total"));
			info.setCount(flowObject.getString("count"));
			List<InfoEntity> list = new ArrayList<InfoEntity>();
			JSONArray data = flowObject.getJSONArray("date");
			for (int i = 0; i < data.length(); i++) {
				InfoEntity infoEntity = new InfoEntity();
				infoEntity.setValue(data.getJSONObject(i).getString("count"));
				infoEntity.setUnit(data.getJSONObject(i).getString("name"));
				infoEntity.setLabel(data.getJSONObject(i).getString("total"));
				list.add(infoEntity);
			}
			info.setDatas(list);
			sendMessage(1, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
