/*
 * Starts Sina Weibo shares (text, or text plus image) and SMS shares through ShareSDK, and reports
 * the outcome to a Handler supplied by the caller. The public entry points store that Handler in
 * resultHandler, check the string params, build the platform's ShareParams, attach the shared
 * ShareListener and call share. Bad input is answered at once with 1001. Real outcomes arrive
 * later through ShareListener, which forwards them via ShareMessageHandler back to resultHandler.
 * The helper is a singleton, so each call overwrites resultHandler and context, and results go to
 * whichever handler was stored last.
 */
package com.lanvovia.fj.mobileclient.ui.share;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

/**
 * 分享帮助类：新浪微博与短信分享，结果通过 Handler 回传
 * （1000 成功，1001 失败，1002 取消，1003 出错）
 */
public class ShareHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ShareHelper instance = null;

    /**
     * Used by ShareListener as its log tag.
     */
    final String tag = ShareHelper.class.getSimpleName();

    /**
     * Written by the entry points and read by ShareListener and ShareMessageHandler when they send
     * result codes; the listener and callback check it for null before use.
     */
    Handler resultHandler;

    /**
     * The listener and callback get this helper so they can reach resultHandler, tag and each
     * other.
     */
    PlatformActionListener platformListener = new ShareListener(this);

    Handler.Callback callback = new ShareMessageHandler(this);

    private Context context;

    private ShareHelper() {

    }

    /**
     * Every later call returns the same object, so all callers share its fields.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;

    }


    /**
     * 以文本形式分享到新浪微博
     */
    private void shareWeiboText(Context context, String... params) {
        // At least one param is required and every param must be non-empty, or 1001 is sent and
        // ShareSDK is never called; resultHandler must already be set, which shareWeiboByType
        // does.
        if (context == null || params.length < 1) {
            resultHandler.sendEmptyMessage(1001);
            return;
        }
        this.context = context;

        for (String item : params) {
            if (TextUtils.isEmpty(item)) {
                resultHandler.sendEmptyMessage(1001);
                return;
            }
        }
        // Only the first param is shared; any extra params are still checked above.
        String shareText = params[0];

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.text = shareText;
        // Type 1 is used for the text-only share and type 2 for the image share below.
        sp.setShareType(1);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(platformListener); // 设置分享事件回调
        weibo.share(sp);

    }

    /**
     * 以图文形式分享到新浪微博
     */
    private void shareWeiboWithImage(Context context, String... params) {
        // Needs text and an image, so at least two non-empty params.
        if (context == null || params.length < 2) {
            resultHandler.sendEmptyMessage(1001);
            return;
        }
        this.context = context;

        for (String item : params) {
            if (TextUtils.isEmpty(item)) {
                resultHandler.sendEmptyMessage(1001);
                return;
            }
        }
        String shareText = params[0];
        String shareImage = params[1];

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.text = shareText;
        if (!shareImage.contains("http://") && !shareImage.contains("https://")) {
            sp.imagePath = shareImage;
        } else {
            sp.imageUrl = shareImage;
        }
        sp.setShareType(2);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(platformListener); // 设置分享事件回调
        weibo.share(sp);
    }

    public void shareSms(Context context, String... params) {
        // Needs a title (params[0]) and a body (params[1]); an empty or missing one sends 1001.
        if (context == null || params.length < 2) {
            resultHandler.sendEmptyMessage(1001);
            return;
        }
        this.context = context;
        for (int i = 0; i < params.length; ++i) {
            if (TextUtils.isEmpty(params[i])) {
                resultHandler.sendEmptyMessage(1001);
                return;
            }
        }

        String shareSmsToWho = "";
        String shareTitle = params[0];
        String shareText = params[1];
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.address = shareSmsToWho;
        sp.title = shareTitle;
        sp.text = shareText;
        sp.setShareType(1);

        // ShareListener ignores events from the SMS platform, so an SMS share never yields 1000,
        // 1002 or 1003; only the 1001 from the checks above can reach the caller.
        Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);
        sms.setPlatformActionListener(platformListener); // 设置分享事件回调
        sms.share(sp);
    }

    /**
     * 按类型分享：1 为短信，2 为保留类型
     */
    public void shareByType(Handler resultHandler, Context context, int type, String... params) {
        // Stored before dispatch because shareSms reports bad input through it; types other than 1
        // and 2 do nothing.
        this.resultHandler = resultHandler;
        switch (type) {
            case 1: {
                shareSms(context, params);
                break;
            }
            case 2: {
                // shareReserved has an empty body, so type 2 sends no message at all.
                shareReserved(context, params);
                break;
            }
        }
    }

    /**
     * 空实现
     */
    public void shareReserved(Context context, String... params) {
    }


    /**
     * 按类型分享到新浪微博：1 为文本，2 为图文
     */
    public void shareWeiboByType(Handler resultHandler, Context context, int type, String... params) {
        // Each branch runs only with a non-null handler; a null handler or an unknown type starts
        // no share and sends no message.
        switch (type) {
            case 1: {
                if (resultHandler != null) {
                    this.resultHandler = resultHandler;
                    shareWeiboText(context, params);
                }
                break;
            }
            case 2: {
                if (resultHandler != null) {
                    this.resultHandler = resultHandler;
                    shareWeiboWithImage(context, params);
                }
                break;
            }
        }
    }

}
