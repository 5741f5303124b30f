package com.lanvovia.fj.mobileclient.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.ui.activity.LauncherActivity;

import java.sql.SQLException;

/**
 * What the push service calls back: the bind keeps the channel id that logins send; a message is stored for the
 * message centre and shown as a notification whose tap opens it through the launcher.
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId) {
        // Only a successful bind replaces the channel id; a failed one keeps the earlier id.
        if (errorCode == 0) {
            MainApplication.getInstance().setPushChannelId(channelId);
        }
    }

    /**
     * message is one message as JSON with Message2's column names.
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // SupportNonPublicField lets fastjson fill private fields that have no setters.
        Message2 message2 = JSON.parseObject(message, Message2.class, Feature.SupportNonPublicField);
        try {
            // If storing fails, the error is only printed and the notification is still shown.
            MainApplication.getDatabaseHelper().getMessageDao().create(message2);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.putExtra("intent.lanvovia.push.flag", true);
        intent.putExtra("intent.lanvovia.push.message", message2);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(message2.getTitle())
                .setContentText(JSON.parseObject(message).getString("content"))
                .setContentIntent(PendingIntent.getActivity(context, message2.getMessageId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .getNotification();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(message2.getMessageId(), notification);
    }
}
