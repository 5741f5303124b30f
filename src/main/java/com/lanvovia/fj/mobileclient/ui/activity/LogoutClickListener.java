/*
 * Passes a click to HomeActivity.confirmLogout and keeps no state of its own.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final HomeActivity activity;

    LogoutClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmLogout();
    }
}
