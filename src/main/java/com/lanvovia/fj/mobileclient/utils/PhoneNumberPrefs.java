/*
 * Lazily created singleton that stores the phone number and a push channel id as strings in a
 * private SharedPreferences file. The file is fetched from the application instance on every call,
 * and the getters return an empty string when nothing has been saved.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvovia.fj.mobileclient.MainApplication;

/**
 * <p>Description: 处理手机号码的存储（单例）</p>
 *
 */
public final class PhoneNumberPrefs {

    private static PhoneNumberPrefs instance;

    private PhoneNumberPrefs() {

    }

    /**
     * synchronized stops two threads from creating separate instances on first use.
     */
    public static synchronized PhoneNumberPrefs getInstance() {
        if (instance == null) {
            instance = new PhoneNumberPrefs();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return MainApplication.getInstance().getSharedPreferences("mobile_phone_num",
                Context.MODE_PRIVATE);
    }

    public void setPhoneNumber(String phoneNumber) {
        // commit() writes synchronously on the calling thread before it returns.
        getPrefs().edit().putString("phone_num", phoneNumber).commit();
    }

    public String getPhoneNumber() {
        return getPrefs().getString("phone_num", "");
    }

    /**
     * 存储推送ChannelId
     */
    public void setPushChannelId(String pushChannelId){
        getPrefs().edit().putString("push_channel_id", pushChannelId).commit();
    }

    public String getPushChannelId(){
        return getPrefs().getString("push_channel_id","");
    }
}
