/*
 * Exposes methods to page JavaScript through @JavascriptInterface, so web content can show toasts,
 * close or leave the page, ask for login, open the dialer and start a WeChat payment. Each call
 * arrives from script with a plain string and is forwarded to WebViewAcitivty or to a system
 * intent. Empty strings are filtered out with DeviceUtils.isStringEmpty before they are shown or
 * dialed. WebView calls these methods on its bridge thread, not on the UI thread.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.lanvovia.fj.mobileclient.utils.ActivityNavigator;
import com.lanvovia.fj.mobileclient.utils.CryptoUtil;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.EncryptUtil;

/**
 * 类功能描述: 调用系统, 本应用功能接口
 */
final class JsBridge {

    final WebViewAcitivty activity;

    JsBridge(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onBackAndroidHome(String content) {
        // The home screen is started by class name before closePage runs, so the page is replaced
        // by the home screen instead of simply closing.
        ActivityNavigator.startPage(activity, "com.lanvovia.fj.mobileclient.ui.activity.HomeActivity", null, 0);
        if (!DeviceUtils.isStringEmpty(content)) {
            activity.showToastText(content);
        }
        activity.closePage();
    }

    @JavascriptInterface
    public void toast(String content) {
        if (!DeviceUtils.isStringEmpty(content)) {
            activity.showToastText(content);
        }
    }

    @JavascriptInterface
    public void clickOnAndroid(String content) {
        if (!DeviceUtils.isStringEmpty(content)) {
            activity.showToastText(content);
        }
        activity.closePage();
    }

    @JavascriptInterface
    public void back() {
        // Finishes the activity directly instead of going through closePage.
        activity.finish();
    }

    /**
     * 跳转登陆
     */
    @JavascriptInterface
    public void clickOnLogin(String content) {
        if (!DeviceUtils.isStringEmpty(content)) {
            activity.showToastText(content);
        }
        activity.requestLogin(0);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void dialoguePhone(String content) {
        if (!DeviceUtils.isStringEmpty(content)) {
            // The content is appended unchanged after tel:, and ACTION_DIAL only opens the dialer
            // with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
            activity.startActivity(intent);
        }
    }

    /**
     * 解密支付参数并发起微信支付
     *
     * @param args 服务器端加密的
     */
    @JavascriptInterface
    public void onReqWxPay(String args) {
        try {
            // args is decrypted with a key from native code, the resulting JSON is mapped onto
            // PayReq fields, and the app is registered before the request is sent. Any failure in
            // decrypting, parsing or sending is caught and only printed, so the page gets no error
            // back.
            PayReq req = JSON.parseObject(CryptoUtil.decrypt(args, EncryptUtil.stringFromJNI()), PayReq.class);
            activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
            activity.wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
