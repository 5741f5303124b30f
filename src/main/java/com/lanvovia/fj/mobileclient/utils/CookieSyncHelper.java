/*
 * Reads the cookie string held by the shared cookie store for one fixed address and finds the
 * first semicolon-separated segment that contains pocketOfficeUserId. That segment is kept in
 * AppState.extraCookie. When a user with a non-empty mobile number is given, the segment is also
 * stored through SecretUtil under that number plus the suffix cookie. The full cookie string is
 * then handed to SessionUtils.saveTokenFromCookie, even when it is null or empty, and its result
 * is returned.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.config.AppState;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;

/**
 * Description: 同步并保存session cookie的帮助类
 */
public class CookieSyncHelper {

    private static final String TAG = CookieSyncHelper.class.getSimpleName();

    public static String syncCookie(Context ctx, UserBean ub) {
        CookieStore cookieStore = CookieStore.getInstance();
        String str = cookieStore.getCookie("http://wap.carrier.example/app");
        if (!TextUtils.isEmpty(str)) {
            String[] arr = str.split(";");
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i] != null && arr[i].indexOf("pocketOfficeUserId") != -1) {
                        String arg = arr[i];
                        AppState.extraCookie = arg;

                        // 按手机号保存该cookie
                        if (ub != null && !TextUtils.isEmpty(arg)) {
                            String mobile = ub.getMobile();
                            if (!TextUtils.isEmpty(mobile)) {
                                SecretUtil
                                        .getInstance(ctx)
                                        .put(mobile + "cookie",
                                                arg);
                            }
                        }
                        // Only the first matching segment is kept; later segments with the same
                        // name are ignored.
                        break;
                    }
                }
            }
        }
        return SessionUtils.saveTokenFromCookie(ctx, str);
    }
}
