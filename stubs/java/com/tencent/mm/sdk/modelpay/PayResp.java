// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
