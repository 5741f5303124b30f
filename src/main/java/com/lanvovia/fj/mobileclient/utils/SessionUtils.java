/*
 * Keeps a session token in the cookies_config SharedPreferences. saveTokenFromCookie pulls the
 * cmtokenid value out of a cookie string through extractCookieValue and stores it under token
 * together with a save time, and getToken reads it back. isSessionTimeout treats a null response
 * or the exact text SSO_TIMEOUT as a timed-out session.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionUtils {
	public static String getToken(Context context) {
		String token = null;

		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("cookies_config", Context.MODE_PRIVATE);
			token = sharedPreferences.getString("token", null);
		}

		return token;
	}

	/**
	 * @param context
	 * @param cookieString
	 * @return 从cookieString提取出的token值。
	 */
	public static String saveTokenFromCookie(Context context, String cookieString) {
		String token = null;

		// 解析cookieString，提取token的值，存入SharedPreferences
		if (context != null && !TextUtils.isEmpty(cookieString)) {
			token = extractCookieValue(cookieString, "cmtokenid");
			// Nothing is written when the cookie has no cmtokenid, so any earlier token is kept.
			if (token != null) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("cookies_config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();

				editor.putString("token", token);
				editor.putLong("time", System.currentTimeMillis());
				// commit writes synchronously before the token is returned.
				editor.commit();
			}
		}

		return token;
	}

	public static String extractCookieValue(String cookieString, final String key) {
		String value = null;

		if (!TextUtils.isEmpty(cookieString) && !TextUtils.isEmpty(key)) {
			String[] paires = cookieString.split(";");

			if (paires != null && paires.length > 0) {
				String[] splits;
				String variableKey;
				String variableValue;

				for (int i = 0; i < paires.length; i++) {
					// A limit of 2 keeps '=' inside values, so "cmtokenid=a=b" yields the value
					// "a=b". Parts without '=' are skipped, and the first matching key wins.
					splits = paires[i].split("=", 2);
					if (splits != null && splits.length >= 2) {
						variableKey = splits[0] == null ? "" : splits[0].trim();
						variableValue = splits[1] == null ? "" : splits[1].trim();

						if (key.equals(variableKey)) {
							value = variableValue;
							break;
						}
					}
				}
			}
		}

		return value;
	}

	public static boolean isSessionTimeout(String responseData) {
		return responseData == null || "SSO_TIMEOUT".equals(responseData);
	}
}
