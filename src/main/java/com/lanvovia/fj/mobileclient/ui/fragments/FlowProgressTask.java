/*
 * Timer task whose each tick posts the flow-progress message to the fragment's handler, which
 * advances the flow arc.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import java.util.TimerTask;

class FlowProgressTask extends TimerTask {

    final MobileFragment owner;

    FlowProgressTask(MobileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(MobileFragment.UPDATE_FLOW_PROGRESS);
    }
}
