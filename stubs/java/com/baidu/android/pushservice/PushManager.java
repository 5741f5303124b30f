// Stand-in for Baidu push's com.baidu.android.pushservice.PushManager: there is no push server, so startWork binds at
// once, sending PushMessageReceiver.ACTION_RECEIVE to the calling app with error code 0 and a made-up channel id.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {

    private static final Random RANDOM = new Random();

    public static void startWork(Context context, int loginType, String apiKey) {
        String channelId = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("error_code", 0).putExtra("appid", apiKey).putExtra("channel_id", channelId));
    }
}
