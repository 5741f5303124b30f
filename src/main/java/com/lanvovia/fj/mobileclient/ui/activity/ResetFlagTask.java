/*
 * Clears HomeActivity's exitPending when the timer fires; it runs on the Timer's thread, not the
 * UI thread.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final HomeActivity activity;

    ResetFlagTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitPending = false;
    }
}
