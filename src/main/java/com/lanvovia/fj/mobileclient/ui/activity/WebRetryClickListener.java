package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

/**
 * 重新加载
 */
class WebRetryClickListener implements View.OnClickListener {

    final WebViewAcitivty activity;

    WebRetryClickListener(WebViewAcitivty activity) {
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
