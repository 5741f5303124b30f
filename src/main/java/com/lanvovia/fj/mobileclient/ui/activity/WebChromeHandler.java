/*
 * WebChromeClient for WebViewAcitivty that forwards load progress to the bottom bar, records page
 * titles and swaps the web view for full-screen custom views such as video. The container is the
 * web view's parent, read once in the constructor, so the web view must already be attached when
 * this handler is created. Custom views are added to and removed from that same parent.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

/**
 * 类功能描述: 辅助Webview处理javascript的对话框,网站图标,网址标题等
 */
class WebChromeHandler extends WebChromeClient {

    final WebViewAcitivty activity;

    ViewGroup container;

    WebChromeHandler(WebViewAcitivty activity) {
        this.activity = activity;
        this.container = (ViewGroup) this.activity.webView.getParent();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress is shown only when the bottom bar layout is in use.
        if (activity.showBottomBar) {
            activity.updateProgress(newProgress);
        }
    }

    @Override
    public void onHideCustomView() {
        // customView also acts as the flag for whether a custom view is showing, and it is cleared
        // before the callback is notified.
        if (activity.customView != null) {
            activity.customView.setVisibility(View.GONE);
            container.removeView(activity.customView);
            activity.customView = null;
            activity.customViewCallback.onCustomViewHidden();
            activity.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.getInstance().info("lyx", title);
        if (!DeviceUtils.isStringEmpty(title)) {
            activity.titleHistory.add(title);
            // Every non-empty title is kept in titleHistory, but only titles of up to seven
            // characters replace the shown title, so a longer title leaves the previous one on
            // display.
            if (title.length() <= 7) {
                activity.title = title;
            }
            activity.titleWidget.setTitle(activity.title);
        }
        // The superclass receives activity.title, not the title that just arrived.
        super.onReceivedTitle(view, activity.title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        activity.webView.setVisibility(View.GONE);
        // A second custom view that arrives while one is already showing is refused through its
        // own callback.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        container.addView(view);
        activity.customView = view;
        activity.customViewCallback = callback;
        container.setVisibility(View.VISIBLE);
    }
}
