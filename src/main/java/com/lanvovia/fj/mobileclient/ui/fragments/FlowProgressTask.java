package com.lanvovia.fj.mobileclient.ui.fragments;

import java.util.TimerTask;

class FlowProgressTask extends TimerTask {

    final MobileFragment owner;

    FlowProgressTask(MobileFragment arg1) {
        owner = arg1;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(MobileFragment.UPDATE_FLOW_PROGRESS);
    }
}
