/*
 * Submits the login when Enter is released and consumes that key. Key-down events and other keys
 * return false and are passed on.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class LoginEnterKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acting only on ACTION_UP keeps a single key press from submitting twice.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            this.activity.submitLogin();
        }
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
