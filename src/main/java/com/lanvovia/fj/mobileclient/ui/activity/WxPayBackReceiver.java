/*
 * Broadcast receiver that reports WeChat pay results back to the page by calling its JavaScript
 * wxpayBack function, with 0 for the success action and 1 for the failure action; any other action
 * does nothing.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayBackReceiver extends BroadcastReceiver {

    final WebViewAcitivty activity;

    WxPayBackReceiver(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("WX_PAY_BACK_SUCCESS")) {
            // 微信支付成功
            activity.webView.loadUrl("javascript:wxpayBack(0)");
        }

        if (intent.getAction().equals("WX_PAY_BACK_FAILURE")) {
            // 微信支付失败
            activity.webView.loadUrl("javascript:wxpayBack(1)");
        }

    }
}
