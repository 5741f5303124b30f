/*
 * Handles logout confirmation. It dismisses the dialog, calls logout, then refreshes the login
 * state with a null user and 1 as the second argument, where the login path in HomeMessageHandler
 * passes 0.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;

class LogoutConfirmListener implements View.OnClickListener {
    final HomeActivity activity;
    private final ConfirmDialog dialog;

    LogoutConfirmListener(HomeActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.logout();
        this.activity.updateLoginState(null, 1, 0, null);
    }
}
