package com.lanvovia.fj.mobileclient.config;

import android.os.Environment;

import com.lanvovia.fj.mobileclient.MainApplication;

import java.io.File;

/**
 * 存储数据相关文件路径
 */
public final class StoragePaths
{
    /**
     * 应用程序资源存储跟目录
     */
    public static final String rootDir = MainApplication.getInstance().getRootDir();

    /**
     * 文件目录
     */
    public static final String filesDir = rootDir + "files/";

    /**
     * 数据库根目录
     */
    public static final String databasesDir = rootDir + File.separator + "databases/";

    /**
     * sharePreference文件目录
     */
    public static final String sharedPrefsDir = rootDir + "/shared_prefs/";

    /**
     * sd卡数据库根目录
     */
    public static final String dbDir = Environment.getExternalStorageDirectory().getPath() + "/mobileportal/db/";

    /**
     * sd卡临时文件存放目录
     */
    public static final String tempDir = Environment.getExternalStorageDirectory().getPath() + "/mobileportal/app/temp";

    /**
     * sd卡app target目录
     */
    public static final String targetDir = Environment.getExternalStorageDirectory().getPath() + "/mobileportal/app/target";

    /**
     * 图片缓存存放目录
     */
    public static final String imageCacheDir = Environment.getExternalStorageDirectory().getPath() + "/mobileportal/imagecache";

    /**
     * sd卡文件存放文件目录
     */
    public static final String externalFilesDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "mobileportal/files/";

}
