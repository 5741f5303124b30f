/*
 * Turns the home data reply codes into screen updates on a HomeFragment. Each message first marks
 * the loading layout finished, then calls the matching show method and completes the pull refresh
 * where needed, and finally stops the title refresh animation. Code 88888 also shows a network
 * error toast; unknown codes only do the first and last steps.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.ReqCache;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingState;

class DataResponseHandler extends Handler {
	final HomeFragment home;

	DataResponseHandler(HomeFragment home) {
		this.home = home;
	}

	/**
	 * Uses the request time cached in dataLoader's session, and falls back to the current time
	 * when there is no loader yet or no session.
	 */
	private long getLastUpdateTime() {
		long time;
		if (home.dataLoader == null) {
			time = System.currentTimeMillis();
		} else {
			ReqCache cache = home.dataLoader.getSession();
			if (cache != null) {
				time = cache.getReqTime().longValue();
			} else {
				time = System.currentTimeMillis();
			}
		}
		return time;
	}

	@Override
	public void handleMessage(Message message) {
		int what = message.what;
		home.loadingLayout.setLoadingState(LoadingState.FINISH);
		switch (what) {
		case 1:
			home.pullRefreshHelper.onRefreshComplete(2, getLastUpdateTime());
			break;
		case 2: // Banner广告
			home.pullRefreshHelper.onRefreshComplete(1, getLastUpdateTime());
			home.showBanner(message.obj);
			break;
		case 3: // 显示底部楼层推荐数据
			// floorItems is emptied before showFloors hands the new list to the floor adapter.
			home.floorItems.clear();
			home.showFloors(message.obj);
			break;
		case 5:
			home.showWelcome(message.obj);
			break;
		case 6:
			home.pullRefreshHelper.onRefreshComplete(1, getLastUpdateTime());
			home.showMenu(message.obj);
			break;
		case 7:
			// 显示流量信息 
			home.showFlowInfo(message.obj);
			break;
		case 8:
			// 显示默认的流量信息 
			home.pullRefreshHelper.onRefreshComplete(1, getLastUpdateTime());
			home.showDefaultFlow(message.obj);
			break;
		case 88888: // 刷新失败原因为网络不通
			home.pullRefreshHelper.onRefreshComplete(2, getLastUpdateTime());
			home.showToastResource(R.string.toast_net_err);
			break;
		case 99999:
			home.pullRefreshHelper.onRefreshComplete(2, getLastUpdateTime());
			break;
		default:
			break;
		}
		home.refreshAnimation.stop();
	}
}
