/*
 * Handles a WebView download by starting an ACTION_VIEW intent for the URL from the given
 * activity, so another app opens it; the user agent, MIME type and length are ignored.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {

    final WebViewAcitivty activity;

    WebDownloadListener(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // 下载链接交给系统处理
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
