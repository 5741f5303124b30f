/*
 * Parses a list of consumption records into RechargeRecordEntity objects and sends it to the
 * Handler under a what code taken from the type string given at construction, so the caller
 * chooses the code. Transport failures are ignored, and a null reply sends message 1 with 7.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.util.Log;

import com.lanvovia.fj.mobileclient.model.RechargeRecordEntity;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录解析
 */
public class PaymentRecordCallback extends BaseResponseHandler {
    /**
     * Replaced by a new list on each parse; it is a raw List holding RechargeRecordEntity objects.
     */
    private List records;
    private String type;

    public PaymentRecordCallback(Handler handler, String type) {
        super(handler);
        // type must be an integer string. parseRecords parses it with Integer.parseInt, whose
        // NumberFormatException the JSONException catch there does not handle.
        this.type = type;
    }

    private void parseRecords(JSONObject object) {
        try {
            // A missing record array or a missing payment, channel or time field ends in the catch
            // below, which prints the stack trace and sends no message.
            JSONArray array = object.getJSONArray("record");
            records = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                RechargeRecordEntity rechargeRecordEntity = new RechargeRecordEntity();
                rechargeRecordEntity.setPayment(array.getJSONObject(i).getString("payment"));
                rechargeRecordEntity.setChannel(array.getJSONObject(i).getString("channel"));
                rechargeRecordEntity.setTime(array.getJSONObject(i).getString("time"));
                records.add(rechargeRecordEntity);
            }
            Log.i("debugtag", Integer.parseInt(type) + "*******" + records.toString());
            // With type "4", for example, the list goes out as message 4.
            sendMessage(Integer.parseInt(type), records);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleFailure(int statusCode, String responseString, Throwable error) {
    }

    @Override
    public void handleSuccess(Object content) {
        handleResponse((JSONObject) content);
    }

    public void handleResponse(JSONObject obj) {
        if (obj == null) {
            // A null reply sends message 1 with the Integer 7 as its object.
            sendMessage(1, 7);
        } else {
            parseRecords(obj);
        }
    }
}
