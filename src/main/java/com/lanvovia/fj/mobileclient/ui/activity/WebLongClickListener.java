/*
 * Returning true marks every long press as handled, so no other long-click handling runs for the
 * view this listener is attached to.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

/**
 * 类功能描述: 长按事件处理, 直接消费
 */
class WebLongClickListener implements View.OnLongClickListener {

    final WebViewAcitivty activity;

    WebLongClickListener(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
