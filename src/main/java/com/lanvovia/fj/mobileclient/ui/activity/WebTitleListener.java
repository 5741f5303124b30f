/*
 * Dispatches title bar buttons for the web view screen by view id: back goes through closePage
 * instead of finish, the menu button toggles the share popup, and other ids are ignored.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;

/**
 * 类功能描述: 标题点击事件
 */
class WebTitleListener implements TitleButtonListener {

    final WebViewAcitivty activity;

    WebTitleListener(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void doTitleBtnEvent(View v) {

        switch (v.getId()) {
            case R.id.title_btn_back:
                // closePage is also the exit that the JavaScript bridge uses.
                activity.closePage();
                break;

            case R.id.title_btn_menu:
                activity.toggleSharePopup();
                break;

            default:
                break;
        }
    }
}
