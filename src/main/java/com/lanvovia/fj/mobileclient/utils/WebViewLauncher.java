/*
 * Starts WebViewAcitivty for a URL and passes the title, the share fields and the flags as intent
 * extras. openWebView is the form without sharing: it sends empty share strings and activity id 0.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.ui.activity.WebViewAcitivty;

/**
 * <p>Description: 处理进入webView跳转</p>
 */
public class WebViewLauncher {
    public static void openWebView(Context ctx,String webTitle,String url,boolean flag) {;
        openWebViewWithShare(ctx, webTitle, url,flag, "", "","",0,"");
    }

    /**
     * 调web页面
     */
    public static void openWebViewWithShare(Context context, String webTitle,String url,boolean flag,String shareLink,String shareContent,String imgUrl,int activity_id,String shareImage) {
    	Logger.getInstance().verbose("devtag", "url"+url);
    	Logger.getInstance().verbose("devtag", "shareLink"+shareLink);
    	Logger.getInstance().verbose("devtag", "shareContent"+shareContent);
        // A null or empty URL starts nothing, though the values above are still logged.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewAcitivty.class);
            // The title extra is left out when it is empty, so the receiving activity sees it as
            // absent; every other extra is always set.
            if(!DeviceUtils.isStringEmpty(webTitle)){
            	intent.putExtra("title", webTitle);
            }
            intent.putExtra("url", url);
            intent.putExtra("isShow", flag);
            intent.putExtra("shareLink", shareLink);
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("imgUrl", imgUrl);
            intent.putExtra("activity_id", activity_id);
            intent.putExtra("shareImage", shareImage);
            context.startActivity(intent);
        }
    }
}
