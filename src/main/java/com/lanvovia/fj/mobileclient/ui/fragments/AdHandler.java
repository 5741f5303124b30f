/*
 * Receives messages through the handler given to the FloorAdapter. A message with what 1 stores
 * its FloorEntity as adInfo and starts a login with request code 7, which onResult then matches.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.model.FloorEntity;

class AdHandler extends Handler {
    final MarketFragment fragment;

    AdHandler(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1) {
            fragment.adInfo = (FloorEntity) msg.obj;
            fragment.startLoginForResult(7);
        }
    }
}
