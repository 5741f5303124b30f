/*
 * Holds process-wide state for the app. onCreate stores the single instance, starts the image
 * loader and the crash handler, and reloads the saved push channel id. Other code reaches this
 * state through getInstance or the static fields, and currentUser is the login state that isLogin,
 * getUserInfo and getPhoneNumber all read. The version getters query the package info on each
 * call, and showToast can be called from any thread.
 */
package com.lanvovia.fj.mobileclient;

import android.app.Application;
import android.app.Notification;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanvovia.fj.mobileclient.config.AppState;
import com.lanvovia.fj.mobileclient.db.DBHelper;
import com.lanvovia.fj.mobileclient.log.CrashHandler;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.utils.PhoneNumberPrefs;
import com.lanvovia.fj.mobileclient.utils.SessionUtils;

/**
 * 应用程序入口，保存全局状态
 */
public class MainApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null and getDatabaseHelper has no context until then.
     */
    private static MainApplication instance;

    /**
     * 当前登录用户，未登录时为null
     */
    public static UserBean currentUser;

    /**
     * 是否正在下载新版本
     */
    public static boolean isUpdating;

    public RequestHandle downloadHandle;

    public Notification updateNotification;

    /**
     * Empty until onCreate loads the saved value; setPushChannelId keeps this field and the saved
     * copy in step.
     */
    private String pushChannelId = "";

    private Runnable pendingTask;

    private DisplayImageOptions imageOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of the setup, so getInstance and getDatabaseHelper work for any code
        // that runs after onCreate.
        instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        CrashHandler.getInstance().init(this);
        pushChannelId = PhoneNumberPrefs.getInstance().getPushChannelId();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static DBHelper getDatabaseHelper() {
        return DBHelper.getInstance(instance);
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public UserBean getUserInfo() {
        return currentUser;
    }

    public String getPhoneNumber() {
        return currentUser == null ? null : currentUser.getMobile();
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is rethrown unchecked and callers
            // of getVersion and getAppVersion need no catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * pocketOfficeUserId kept in AppState.extraCookie, "" if none (ContextWrapper already has a
     * hidden getUserId).
     */
    public String getPocketOfficeUserId() {
        String id = SessionUtils.extractCookieValue(AppState.extraCookie, "pocketOfficeUserId");
        return id == null ? "" : id;
    }

    public String getVersion() {
        return getPackageInfo().versionName;
    }

    public String getAppVersion() {
        // versionCode as decimal text, e.g. 12 gives "12".
        return String.valueOf(getPackageInfo().versionCode);
    }

    public String getPushChannelId() {
        return pushChannelId;
    }

    public void setPushChannelId(String pushChannelId) {
        this.pushChannelId = pushChannelId;
        PhoneNumberPrefs.getInstance().setPushChannelId(pushChannelId);
    }

    public boolean hasPendingTask() {
        return pendingTask != null;
    }

    public void runPendingTask() {
        // Cleared before running, so the task runs once and hasPendingTask is already false while
        // it runs.
        Runnable task = pendingTask;
        pendingTask = null;
        task.run();
    }

    /**
     * 是否有未读消息
     */
    public boolean getMenuSelectStatus() {
        try {
            Dao dao = DBHelper.getInstance(this).getMessageDao();
            // Any unread row counts; an empty table or any database error gives false.
            return !dao.queryForEq("isRead", false).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            // Built on first use and then shared; it caches each image both in memory and on disk.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return imageOptions;
    }

    public String getRootDir() {
        // The parent of the files directory, which is the app's data directory, with a trailing
        // slash.
        return getFilesDir().getParent() + "/";
    }

    public String getAppTag() {
        return "mobileclient";
    }

    public void showToast(final String text) {
        // Posting to a main-looper Handler lets background threads show toasts; the toast appears
        // when the post runs, not before this returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public float getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
