/*
 * Handles message 0 from LauncherActivity's handler by opening the next screen and finishing the
 * launcher. The next screen is FirstStartActivity when showGuide is set and HomeActivity
 * otherwise. The push flag and push message are copied from the launch intent when the flag is
 * present.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LauncherHandlerCallback implements Handler.Callback {
    final LauncherActivity activity;

    LauncherHandlerCallback(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Intent intent = new Intent();
                Intent launchIntent = this.activity.getIntent();
                // The push message is passed on as the same Serializable extra, without being read
                // here.
                if (launchIntent.getBooleanExtra("intent.lanvovia.push.flag", false)) {
                    intent.putExtra("intent.lanvovia.push.flag", true);
                    intent.putExtra("intent.lanvovia.push.message", launchIntent.getSerializableExtra("intent.lanvovia.push.message"));
                }
                if (this.activity.showGuide) {
                    // The first-launch flag is cleared at the moment the guide screen is chosen.
                    this.activity.appDataStore.setFirstLaunch(false);
                    intent.setClass(this.activity, FirstStartActivity.class);
                } else {
                    intent.setClass(this.activity, HomeActivity.class);
                }
                this.activity.startActivity(intent);
                this.activity.finish();
                // Removes any queued 0 messages so a second one cannot start another activity
                // after the launcher has finished.
                this.activity.handler.removeMessages(0);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage for every message.
        return false;
    }
}
