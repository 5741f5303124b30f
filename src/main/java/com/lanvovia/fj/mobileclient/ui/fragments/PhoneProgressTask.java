/*
 * Each timer tick posts the phone-progress message to the fragment's handler, which then advances
 * the voice arc one step.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import java.util.TimerTask;

class PhoneProgressTask extends TimerTask {
    final MobileFragment owner;
    PhoneProgressTask(MobileFragment fragment) {
        owner = fragment;
    }



    @Override
    public void run() {
        //发送消息
        owner.handler.sendEmptyMessage(MobileFragment.UPDATE_PHONE_PROGRESS);
    }
}
