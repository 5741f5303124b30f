/*
 * WebViewClient that keeps navigation inside the activity's web view, sends tel: links to the
 * dialer, and drives the loading, error and navigation-button state of WebViewAcitivty. The shared
 * loadFailed flag ties the callbacks together: onReceivedError sets it, link navigation and retry
 * clear it, and onPageFinished restores the page view only when it is false. showBottomBar chooses
 * between two layouts: with the bottom bar, an error layout and a progress bar are used; without
 * it, a loadingLayout with LOADING, FINISH and ERROR states is used. Network images are blocked at
 * page start and unblocked at finish.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvovia.fj.mobileclient.ui.widget.LoadingState;

/**
 * Webview 回调
 */
class WebViewCallback extends WebViewClient {

    final WebViewAcitivty activity;

    WebViewCallback(WebViewAcitivty activity) {
        this.activity = activity;
    }

    /**
     * tel: 链接交给拨号界面处理, 其余链接在当前WebView中加载.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 如果点击链接链接重新加载, 则把loadFailed标志位为false
        if (activity.loadFailed) {
            // Following a link counts as a retry, so an earlier error no longer stops
            // onPageFinished from showing the page.
            activity.loadFailed = false;
        }
        if (url.startsWith("tel:")) {
            if (url.startsWith("tel://")) {
                Uri uri = Uri.parse("tel:" + url.split("//")[1]);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
            }
            // Returning true tells the WebView that the URL was handled, so a tel: link is never
            // loaded as a page.
            return true;
        } else {
            // Loading the URL explicitly and returning true keeps every other link, whatever its
            // scheme, inside this web view instead of an outside app.
            activity.webView.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 加载完成
        activity.webSettings.setBlockNetworkImage(false);
        // Images were blocked in onPageStarted, so lifting the block here loads them after the
        // page content.
        if (!activity.webSettings.getLoadsImagesAutomatically()) {
            activity.webSettings.setLoadsImagesAutomatically(true);
        }
        activity.webView.requestFocus();
        // After each page, the back and forward buttons follow the web view's history.
        if (activity.webView.canGoBack()) {
            activity.btnGoBack.setEnabled(true);
        } else {
            activity.btnGoBack.setEnabled(false);
        }
        if (activity.webView.canGoForward()) {
            activity.btnGoForward.setEnabled(true);
        } else {
            activity.btnGoForward.setEnabled(false);
        }

        // Without the bottom bar, the loading layout is marked finished only on success; after an
        // error it keeps the ERROR state set in onReceivedError.
        if (!activity.showBottomBar) {
            if (!activity.loadFailed) {
                // onReceivedError hides the web view as INVISIBLE, so only that state is reverted
                // here.
                if (activity.webView.getVisibility() == View.INVISIBLE) {
                    activity.webView.setVisibility(View.VISIBLE);
                }
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
            }
        } else {
            // With the bottom bar, a successful load replaces a visible error layout with the
            // page, and the progress bar is hidden whether or not the load failed.
            if (!activity.loadFailed) {
                //以上条件，如果错误页面显示的状态，则恢复。
                if (activity.errorLayout.getVisibility() == View.VISIBLE) {
                    activity.errorLayout.setVisibility(View.GONE);
                    activity.webView.setVisibility(View.VISIBLE);
                }
            }
            activity.setProgressVisible(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setBlockNetworkImage(true);// 打开网页时不进行图片加载
        // 页面开始加载
        if (!activity.showBottomBar) {
            activity.loadingLayout.setLoadingState(LoadingState.LOADING);
        }

        // Below API level 11, tel: URLs are also handled here with the same rewriting as in
        // shouldOverrideUrlLoading; from level 11 on this whole branch is skipped, including the
        // super call.
        if (Build.VERSION.SDK_INT < 11) {
            if (activity.loadFailed) {
                activity.loadFailed = false;
            }
            if (url.startsWith("tel:")) {
                if (url.startsWith("tel://")) {
                    Uri uri = Uri.parse("tel:" + url.split("//")[1]);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // 加载出错
        activity.loadFailed = true;
        // The web view is made INVISIBLE rather than GONE, so it keeps its layout space, and
        // loadFailed stays true until a link or a retry clears it.
        if (activity.showBottomBar) {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.INVISIBLE);
        } else {
            activity.webView.setVisibility(View.INVISIBLE);
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Uses the default WebViewClient handling.
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    /**
     * Every SSL error cancels the request, since no path here lets the load proceed.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时终止请求
        handler.cancel();
    }

}
