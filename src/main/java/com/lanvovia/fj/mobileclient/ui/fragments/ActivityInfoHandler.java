/*
 * Handles messages from the club banner adapter: for what 0 it stores the message's banner as the
 * fragment's pending banner and starts login with request code 6.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.model.BannerEntity;

class ActivityInfoHandler extends Handler {

    final ClubListFragment fragment;

    ActivityInfoHandler(ClubListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            fragment.pendingBanner = (BannerEntity) msg.obj;
            fragment.startLoginForResult(6);
        }
    }
}
