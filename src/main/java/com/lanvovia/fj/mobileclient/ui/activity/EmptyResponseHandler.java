package com.lanvovia.fj.mobileclient.ui.activity;

import com.b.a.a.h;

import org.apache.http.Header;

class EmptyResponseHandler extends h {
    final WebViewAcitivty activity;

    EmptyResponseHandler(WebViewAcitivty activity) {
        this.activity = activity;
    }


    @Override
    public void a(int arg0, Header[] arg1, byte[] arg2) {

    }


    @Override
    public void a(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

    }
}
