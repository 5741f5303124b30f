// Stand-in for Baidu push's com.baidu.android.pushservice.PushMessageReceiver, the base class of the app's push
// receiver. There is no push server: the stand-in push service reaches the app by two broadcasts to its package.
// - ACTION_RECEIVE, the bind result that PushManager.startWork sends: extras "error_code" (int), "appid", "user_id",
//   "channel_id", "request_id" -> onBind.
// - ACTION_MESSAGE, a pushed message: extras "message_string" (the message text) and "custom_content_string" ->
//   onMessage. A message is delivered by sending this broadcast, as the push service would:
//   context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(appPackage).putExtra("message_string", text)).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content_string"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);
}
