// Stand-in for Baidu push's com.baidu.android.pushservice.PushManager: there is no push server, so it does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
