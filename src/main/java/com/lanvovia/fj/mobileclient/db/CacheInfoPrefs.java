/*
 * Reads and writes a few app flags in the private SharedPreferences file "cache_info": the last
 * stored version code and the first-launch and first-open markers. One shared instance is kept,
 * and each getInstance call replaces its Context, so reads and writes use whichever Context was
 * passed most recently.
 */
package com.lanvovia.fj.mobileclient.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences
 */
public class CacheInfoPrefs {

	private static CacheInfoPrefs instance = new CacheInfoPrefs();

	private Context context;

	private CacheInfoPrefs() {

	}

	/**
	 * Must be called before any getter or setter, since context starts null; every caller gets the
	 * same object back.
	 */
	public static CacheInfoPrefs getInstance(Context context) {
		instance.context = context;
		return instance;
	}

	/**
	 * Returns -1 when no version code has been stored yet.
	 */
	public int getOldVersionCode() {
		return context.getSharedPreferences("cache_info", Context.MODE_PRIVATE)
				.getInt("old_version_code", -1);
	}

	public void setOldVersionCode(int versionCode) {
		final SharedPreferences.Editor spE = context
				.getSharedPreferences("cache_info", Context.MODE_PRIVATE)
				.edit();
		spE.putInt("old_version_code", versionCode);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		spE.commit();
	}

	public void setFirstLaunch(boolean firstLaunch) {
		final SharedPreferences.Editor spE = context
				.getSharedPreferences("cache_info", Context.MODE_PRIVATE)
				.edit();
		spE.putBoolean("is_first_launch", firstLaunch);
		spE.commit();
	}

	public void setFirstOpen(boolean isFirstOpen) {
		final SharedPreferences.Editor spE = context
				.getSharedPreferences("cache_info", Context.MODE_PRIVATE)
				.edit();
		spE.putBoolean("is_first_open", isFirstOpen);
		spE.commit();
	}

	/**
	 * Both flags read true until a setter has stored false.
	 */
	public boolean isFirstLaunch() {
		return context.getSharedPreferences("cache_info",
				Context.MODE_PRIVATE).getBoolean("is_first_launch", true);
	}

	public boolean isFirstOpen() {
		return context.getSharedPreferences("cache_info",
				Context.MODE_PRIVATE).getBoolean("is_first_open", true);
	}
}
