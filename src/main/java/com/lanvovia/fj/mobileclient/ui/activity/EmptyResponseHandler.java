/*
 * HTTP response handler whose success and failure callbacks both do nothing, so the reply to the
 * request it is attached to is discarded.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {
    final WebViewAcitivty activity;

    EmptyResponseHandler(WebViewAcitivty activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

    }


    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

    }
}
