/*
 * Receives numbered reply messages and the ticks of the two progress timers for the fragment, on
 * the thread whose looper it was created on. Reply codes end the pull-to-refresh with a status
 * value and a timestamp, and code 7 also draws the bill it carries. Tick codes step the fragment's
 * shared progress counters and stop each timer once its target is reached.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.model.MineBill;
import com.lanvovia.fj.mobileclient.model.ReqCache;

class MobileHandler extends Handler {
    final MobileFragment owner;
    MobileHandler(MobileFragment fragment) {
        owner = fragment;
    }
    /**
     * Timestamp for the refresh header: the request time from the callback's session when there is
     * one, otherwise the current time.
     */
    private long getLastUpdateTime(){
        long lastUpdateTime = 0;
        if(owner.dataRequest==null){
            lastUpdateTime = System.currentTimeMillis();
        }else{
            ReqCache session = owner.dataRequest.getSession();
            if (session!=null) {
                lastUpdateTime = session.getReqTime();
            }else{
                lastUpdateTime = System.currentTimeMillis();
            }
        }
        return lastUpdateTime;
    }

    /**
     * A null payload or anything that is not a MineBill is ignored, so such a reply ends the
     * refresh without touching the figures.
     */
    private void handleQueryResult(Object obj) {
        if (obj != null&& (obj instanceof MineBill) ) {
            MineBill bill = (MineBill) obj;
            owner.showDetails(bill);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.pullRefreshHelper.onRefreshComplete(2, getLastUpdateTime());
                break;
            case 6:
                if(owner.pullRefreshHelper!=null){
                    owner.pullRefreshHelper.onRefreshComplete(2, getLastUpdateTime());
                }
                break;
            // The only reply that passes status 1 and a payload; the refresh ends before the bill
            // is drawn.
            case 7:
                if(owner.pullRefreshHelper!=null){
                    owner.pullRefreshHelper.onRefreshComplete(1,getLastUpdateTime());
                }
                // 显示界面
                handleQueryResult(msg.obj);
                break;
            case 88888:
                if(owner.pullRefreshHelper!=null){
                    owner.pullRefreshHelper.onRefreshComplete(2, getLastUpdateTime());
                }
                break;
            case MobileFragment.UPDATE_FLOW_PROGRESS:
            	// One step per tick: with a target of 60, ticks raise flowProgress from 1 to 60,
            	// and the 61st tick cancels the timer and zeroes both counters, so a later
            	// showDetails starts fresh.
            	if (owner.flowProgress < owner.flowTarget) {
            		owner.flowProgress++;
            		owner.flowArc.setProgress(owner.flowProgress);
            	} else {
            		if (owner.flowTimer != null) {
            			owner.flowTimer.cancel();
            			owner.flowTimer = null;
            		}
            		owner.flowProgress = 0;
            		owner.flowTarget = 0;
            	}
            	break;
            case MobileFragment.UPDATE_PHONE_PROGRESS:
            	if (owner.phoneProgress < owner.phoneTarget) {
            		owner.phoneProgress++;
            		owner.phoneArc.setProgress(owner.phoneProgress);
            	} else {
            		if (owner.phoneTimer != null) {
            			owner.phoneTimer.cancel();
            			owner.phoneTimer = null;
            		}
            		owner.phoneProgress = 0;
            		owner.phoneTarget = 0;
            	}
            	break;

            case 99999:
                if(owner.pullRefreshHelper!=null){
                    owner.pullRefreshHelper.onRefreshComplete(2, getLastUpdateTime());
                }
                break;

            default:
                break;
        }
    }
}
