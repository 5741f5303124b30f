/*
 * Two independent helpers: numbered-placeholder substitution in strings, and a connectivity check
 * through the application's ConnectivityManager.
 */
package com.lanvovia.fj.mobileclient.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvovia.fj.mobileclient.MainApplication;

public class NetUtils {
	/**
	 * 替换标签字符串
	 * 
	 * @param template
	 *            模板字符串，形如"format @1 @2"
	 * @param args
	 *            参数
	 * @return 替换了标签后的字符串
	 */
	public final static String formatPlaceholders(String template,
			String... args) {
		// Placeholders are 1-based. For example, format @1 @2 with arguments a and null gives
		// "format a ", because a null argument becomes empty. With no arguments the template is
		// returned unchanged.
		if (args != null && args.length != 0) {
			String temp = template;
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				String placeholder = "@" + (i + 1);
				if (temp.indexOf(placeholder) != -1) {
					temp = temp.replace(placeholder, arg != null ? arg : "");
				}
			}
			return temp;
		} else {
			return template;
		}
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return 当有一种网络类型可用时，返回true；否则返回false
	 */
	public static boolean isNetworkConnected() {
		// Returns true only when an active network exists and reports itself connected; a missing
		// service or no active network gives false.
		ConnectivityManager connectivity = (ConnectivityManager) MainApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isConnected();
			}
		}
		return false;
	}
}
