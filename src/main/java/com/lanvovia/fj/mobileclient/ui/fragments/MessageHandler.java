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

			BannerEntity date = (BannerEntity) msg.obj;
			home.pendingHeaderData = date;
			home.startLoginForResult(5);
		} else if (msg.what == 1) { // 底部楼层广告
			FloorEntity publish = (FloorEntity) msg.obj;
			home.popupData = publish;
			home.startLoginForResult(7);
		}

	}
}
