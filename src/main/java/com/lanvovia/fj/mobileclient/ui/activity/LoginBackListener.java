/*
 * Handles title-bar button taps for LoginActivity. A tap on the back button ends the activity
 * through finishWithResult with a null result, and taps on any other button id are ignored.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;

class LoginBackListener implements TitleButtonListener {
    final LoginActivity activity;

    LoginBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                activity.finishWithResult(null);
                break;
            default:
                break;
        }
    }
}
