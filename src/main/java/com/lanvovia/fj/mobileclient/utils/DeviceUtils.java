/*
 * Static helpers for display sizes and unit conversion, manifest meta-data lookup, hiding the soft
 * keyboard, null-or-empty checks and a device identifier. getImei is the one method that builds on
 * the others here: it reads getDeviceId first and consults getMacAddress only when that result is
 * unusable.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class DeviceUtils {
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	public static float dpToPx(Resources resources, float dp) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The added 0.5 stays in the returned float, so 10 dp at density 1.5 returns 15.5, and
		// truncating that to int rounds to the nearest pixel.
		float px = dp * metrics.density + 0.5f;
		return px;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 得到AndroidManifest.xml中的meta-data值
	 */
	public static String getMetaData(Context ctx, String metaKey){
		String metaData = null;
		if (ctx == null || metaKey == null) {
			return null;
		}
		try {
			// Null comes back when the package lookup fails, when the manifest has no meta-data
			// bundle or when the key is absent; a non-string value under the key also reads as
			// null through Bundle.getString.
			ApplicationInfo  ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = (ai == null) ? null : ai.metaData;
			metaData = (bundle == null) ? null : bundle.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return metaData;
	}

	/**
	 * 隐藏虚拟键盘
	 */
	public static void hideKeyboard(View v) {
		if (v != null) {
			InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive() with no arguments reports whether any view is currently active in the
			// input method; when none is, the hide call is skipped.
			boolean isOpen = im.isActive();
			if (isOpen) {
				im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}
	}

	public static boolean isStringEmpty(String value) {
		return (value == null) || TextUtils.isEmpty(value);
	}

	public static boolean isListEmpty(List list) {
		return (list == null) || list.isEmpty();
	}

	public static float spToPx(Resources resources, float sp) {
		return sp * resources.getDisplayMetrics().scaledDensity;
	}

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获得设备标识：IMEI无效时使用MAC地址，都没有时返回15个0
	 */
	public static  String getImei(Context context) {
		String imei = getDeviceId(context);
		// A fifteen-character id that is not all zeros is kept as is; a null id, an id of any
		// other length or the all-zero id switches to the MAC address.
		if (imei == null || imei.length() != 15 || imei.equals("000000000000000")) {
			if (!getMacAddress(context).equals("")) {
				imei = getMacAddress(context);
			} else {
				imei = "000000000000000";
			}
		}
		return imei;
	}

	// 获取设备IMEI
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		if (info.getMacAddress() != null) {
			return info.getMacAddress();
		} else {
			return "";
		}
	}


}
