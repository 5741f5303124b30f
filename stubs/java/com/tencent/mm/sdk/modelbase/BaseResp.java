// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (0 = success).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
