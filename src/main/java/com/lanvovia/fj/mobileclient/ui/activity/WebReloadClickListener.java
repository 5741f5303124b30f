/*
 * Retry click handler that clears loadFailed and reloads the page; with the flag cleared,
 * onPageFinished can show the page again.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

/**
 * 类功能描述: 重试事件处理
 * 重新加载
 */
class WebReloadClickListener implements View.OnClickListener {

    final WebViewAcitivty activity;

    WebReloadClickListener(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loadFailed) {
            activity.loadFailed = false;
        }
        activity.webView.reload();
    }
}
