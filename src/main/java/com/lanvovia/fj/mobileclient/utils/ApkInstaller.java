/*
 * Hands an APK file to the system installer by starting an ACTION_VIEW activity with the file's
 * URI and the package-archive MIME type, through one eagerly created shared instance.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调起系统安装程序安装APK
 */
public class ApkInstaller {

    private static ApkInstaller instance = new ApkInstaller();

    public static ApkInstaller getInstance() {
        return instance;
    }

    public void install(Context ctx, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets ctx be a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
