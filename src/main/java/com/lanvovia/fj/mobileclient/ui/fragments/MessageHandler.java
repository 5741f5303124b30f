/*
 * Receives tap messages from the banner and floor adapters. What 2 saves the banner as
 * pendingHeaderData and starts login with code 5; what 1 saves the floor as popupData with code 7.
 * HomeFragment.onResult then opens the saved page.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.model.FloorEntity;

class MessageHandler extends Handler {

	final HomeFragment home;

	MessageHandler(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) { // 头广告

			home.pendingHeaderData = (BannerEntity) msg.obj;
			home.startLoginForResult(5);
		} else if (msg.what == 1) { // 底部楼层广告
			home.popupData = (FloorEntity) msg.obj;
			home.startLoginForResult(7);
		}

	}
}
