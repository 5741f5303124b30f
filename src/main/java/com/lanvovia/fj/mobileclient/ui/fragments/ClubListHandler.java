/*
 * Routes the club list request results back to ClubListFragment. On success the payload goes to
 * handleClubList. On failure the loading layout is set to ERROR or, during a pull refresh, the
 * pull indicator is closed with status 2. Every path that closes the pull indicator stamps it with
 * the cached request time.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.model.ReqCache;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingState;

class ClubListHandler extends Handler {

    final ClubListFragment fragment;

    ClubListHandler(ClubListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the current time when there is no request callback or no cached session.
     */
    private long getLastUpdateTime() {
        long lastUpdateTime;
        if (fragment.clubRequest == null) {
            lastUpdateTime = System.currentTimeMillis();
        } else {
            ReqCache cache = fragment.clubRequest.getSession();
            lastUpdateTime = cache != null ? cache.getReqTime() : System.currentTimeMillis();
        }
        return lastUpdateTime;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            // A String payload is also shown as a toast.
            case 1:
            	if(!fragment.refreshing) {
                    fragment.loadingLayout.setLoadingState(LoadingState.ERROR);
                } else {
                    if (fragment.pullToRefresh != null) {
                        fragment.pullToRefresh.onRefreshComplete(2, getLastUpdateTime());
                    }
                }
                if(msg.obj != null && msg.obj instanceof String) {
                    fragment.showToast((String)msg.obj);
                }
                break;
            // Closes the pull indicator with status 1 even when no refresh was running, then hands
            // the payload to the fragment.
            case 2:
                if (fragment.pullToRefresh != null) {
                    fragment.pullToRefresh.onRefreshComplete(1, getLastUpdateTime());
                }
                fragment.handleClubList(msg.obj);
                break;
            // Same as what 1, but without a toast.
            case 88888:
            case 99999:
            	if(!fragment.refreshing) {
                    fragment.loadingLayout.setLoadingState(LoadingState.ERROR);
                } else {
                    if (fragment.pullToRefresh != null) {
                        fragment.pullToRefresh.onRefreshComplete(2, getLastUpdateTime());
                    }
                }
                break;
            default:
                break;
        }
    }
}
