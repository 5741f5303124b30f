// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (share service, not available here):
// keeps the app context and gives one Platform instance per name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

public class ShareSDK {

    private static final Platform sinaWeibo = new SinaWeibo();
    private static final Platform shortMessage = new ShortMessage();

    public static void initSDK(Context context) {
        Platform.context = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return SinaWeibo.NAME.equals(name) ? sinaWeibo : ShortMessage.NAME.equals(name) ? shortMessage : null;
    }
}
