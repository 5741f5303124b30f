/*
 * Receives the WeChat SDK's payment result. handleIntent, run on creation and on each new intent,
 * calls back onResp on this activity, which broadcasts a success or failure action and then
 * finishes.
 */
package com.lanvovia.fj.mobileclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：把支付结果广播给 WebViewAcitivty（WxPayBackReceiver）后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for an instance that is being reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 counts as success; every other code broadcasts the failure action.
        sendBroadcast(new Intent(resp.errCode == 0 ? "WX_PAY_BACK_SUCCESS" : "WX_PAY_BACK_FAILURE"));
        finish();
    }
}
