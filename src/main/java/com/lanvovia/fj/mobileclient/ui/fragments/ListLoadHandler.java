/*
 * Turns results of the store-list request into UI updates on the MarketFragment. Code 4 is
 * success: the pull-refresh header closes with status 1 and the list is shown. Codes 3, 88888 and
 * 99999 are failures. They show an error page on a first load, or close the header with status 2
 * during a pull refresh.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.model.ReqCache;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingState;

class ListLoadHandler extends Handler {
    final MarketFragment fragment;

    ListLoadHandler(MarketFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the loader's cached request time when available; with no loader or no cached session it
     * falls back to the current time, so the header always receives a timestamp.
     */
    private long getLastUpdateTime() {
        if (fragment.loader == null) {
            return System.currentTimeMillis();
        }

        ReqCache cache = fragment.loader.getSession();
        if (cache != null) {
            return cache.getReqTime();
        }

        return System.currentTimeMillis();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 加载数据成功
            case 4:
                if (fragment.refreshHelper != null) {
                    fragment.refreshHelper.onRefreshComplete(1, getLastUpdateTime());
                }

                // 显示列表
                fragment.showList(msg.obj);
                break;

            case 3:
            case 88888:
            case 99999:
                // isRefresh holds the flag passed to the most recent requestStores call.
                if (!fragment.isRefresh) {
                    fragment.loadingLayout.setLoadingState(LoadingState.ERROR);
                } else {
                    if (fragment.refreshHelper != null) {
                        fragment.refreshHelper.onRefreshComplete(2, getLastUpdateTime());
                    }
                }
                break;


            default:
                break;
        }
    }
}
