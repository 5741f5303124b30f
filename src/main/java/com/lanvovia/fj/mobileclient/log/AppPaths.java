/*
 * Holds the global console and file logging switches and the folder layout on external storage: an
 * app root with logs, cache, files and data subfolders.
 */
package com.lanvovia.fj.mobileclient.log;

import com.lanvovia.fj.mobileclient.MainApplication;

import java.io.File;

public class AppPaths {

    public static boolean logToConsole = false;

    public static boolean logToFile = false;

    public static String appFolderName = "mobileclient";

    public static String rootDir = StorageUtils.getExternalStoragePath() + File.separator + appFolderName;

    public final static String appTag = MainApplication.getInstance().getAppTag();

    /**
     * Subfolder paths are concatenated once at class initialisation, so reassigning rootDir or
     * appFolderName later does not move them.
     */
    public static String logDir = rootDir + File.separator + "logs";

    public static String cacheDir = rootDir + File.separator + "cache";

    public static String filesDir = rootDir + File.separator + "files";

    public static String dataDir = rootDir + File.separator + "data";
}
