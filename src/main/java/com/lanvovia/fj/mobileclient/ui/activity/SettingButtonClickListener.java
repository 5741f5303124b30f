/*
 * Click handler that asks SettingActivity to check for an app update; the clicked view is not
 * used.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

class SettingButtonClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingButtonClickListener(SettingActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }
}
