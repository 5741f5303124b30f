/*
 * Clears sharePopupShowing whenever the popup is dismissed, so the flag matches the popup however
 * it was closed.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.widget.PopupWindow;

/**
 * 类功能描述: 详细页菜单
 */
class WebPopupDismissListener implements PopupWindow.OnDismissListener {

    final WebViewAcitivty activity;

    WebPopupDismissListener(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.sharePopupShowing = false;
    }
}
