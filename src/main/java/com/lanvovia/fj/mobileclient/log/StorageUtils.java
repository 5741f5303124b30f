/*
 * Wraps external storage queries and builds the app folder tree named in AppPaths, pruning stale
 * files on request. When storage is mounted, initDirs creates the root, cache, logs, files and
 * data folders. With firstOpen true, it also purges the existing cache, logs and files folders by
 * age through deleteOldFiles, while data is never pruned.
 */
package com.lanvovia.fj.mobileclient.log;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

	/**
	 * 获取SD的根目录
	 */
	public static File getExternalStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * 获取SD的根目录
	 */
	public static String getExternalStoragePath() {
		return getExternalStorageDir().getAbsolutePath();
	}

	/**
	 * 判断外部存储卡是否可以使用
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 创建需要使用的文件夹
	 */
	public static void initDirs(boolean firstOpen) {
		// When storage is not mounted nothing is created, and the caller gets no signal of it.
		if (isExternalStorageMounted()) {
			final File appDir = new File(AppPaths.rootDir);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}

			final File cacheFile = new File(AppPaths.cacheDir);
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
			else {
				if (firstOpen) {
					// 604800000 ms is 1000*60*60*24*7, that is seven days.
					deleteOldFiles(cacheFile, 604800000L);
				}
			}

			final File logFile = new File(AppPaths.logDir);
			if (!logFile.exists()) {
				logFile.mkdirs();
			}
			else {
				if (firstOpen) {
					// 9072000000 ms is 105 days, so logs outlive cached files.
					deleteOldFiles(logFile, 9072000000L);
				}
			}

			final File filesFile = new File(AppPaths.filesDir);
			if (!filesFile.exists()) {
				filesFile.mkdirs();
			}
			else {
				if (firstOpen) {
					// A zero period removes every entry whose modification time lies before now.
					deleteOldFiles(filesFile, 0L);
				}
			}

			final File dataFile = new File(AppPaths.dataDir);
			if (!dataFile.exists()) {
				dataFile.mkdirs();
			}
		}
	}

	/**
	 * 删除过期文件
	 *
	 * @param expirePeriod 过期周期。比如，要删除7天前的文件，则expirePeriod的值应该是(1000 * 60 * 60 * 24 * 7)
	 */
	public static int deleteOldFiles(File dir, long expirePeriod) {
		int count = 0;
		// listFiles returns null for a missing or unreadable dir, which yields a count of zero.
		final File[] oldFiles = dir.listFiles();
		if (oldFiles != null) {
			final long now = System.currentTimeMillis();
			for (int i = 0, size = oldFiles.length; i < size; i++) {
				final File oldFile = oldFiles[i];
				// Only direct children are checked, with age as now minus lastModified; with a
				// seven-day period, a file last changed eight days ago is removed and one changed
				// six days ago stays.
				if (now - oldFile.lastModified() > expirePeriod) {
					oldFile.delete();
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * Returns true if the string is null or 0-length.
	 * 
	 * @param str
	 *            the string to be examined
	 * 
	 * @return true if str is null or zero length
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
