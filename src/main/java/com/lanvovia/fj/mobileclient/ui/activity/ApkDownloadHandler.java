/*
 * Receives a ranged HTTP download of an update APK and drives the SettingActivity notification
 * progress bar along the way. The first progress callback checks SD card space against the total
 * size and cancels on failure; later callbacks limit how often the notification is refreshed. On
 * success the file is copied from the temp directory to the target directory, apkFile is deleted
 * and the installer is launched; on failure the download is cancelled with a toast. Cancellation
 * is checked through the application-wide download handle on every progress callback.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.StoragePaths;
import com.lanvovia.fj.mobileclient.utils.ApkInstaller;
import com.lanvovia.fj.mobileclient.utils.InsufficientSpaceException;
import com.lanvovia.fj.mobileclient.utils.SdCardFileUtils;
import com.lanvovia.fj.mobileclient.utils.SdCardUnavailableException;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadHandler extends RangeFileAsyncHttpResponseHandler {

    private final String fileName;
    private final File apkFile;

    final SettingActivity activity;

    ApkDownloadHandler(SettingActivity activity, File file, String fileName, File apkFile) {
        super(file);

        this.activity = activity;
        this.fileName = fileName;
        this.apkFile = apkFile;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Checked on every progress callback, so a cancel requested elsewhere is acted on at the
        // next chunk.
        if (MainApplication.getInstance().downloadHandle.isCancelled()) {
            activity.cancelDownload();
        } else {
            super.onProgress(bytesWritten, totalSize);
            // downloading is set to true here, so the space check runs only on the first progress
            // callback, using that callback's totalSize.
            if (!activity.downloading) {
                activity.downloading = true;
                try {
                    SdCardFileUtils.checkSdCardSpace(totalSize);
                } catch (SdCardUnavailableException e) {
                    activity.showToastText("SD卡不可用，请检测SD卡");
                    activity.cancelDownload();
                    return;
                } catch (InsufficientSpaceException e) {
                    activity.showToastText("存储空间不足，请清理存储空间！");
                    activity.cancelDownload();
                    return;
                }
            }

            // 降低更新UI的次数
            int i = (int) (Math.random() * (5 - 1 + 1) + 1);
            // i is a random step from 1 to 5. The percentage is computed in double, so large byte
            // counts cannot overflow int arithmetic, and it becomes -1 when totalSize is not
            // positive. For example, 3,000,000 of 10,000,000 bytes gives 30.
            int showPrecent = (int) (totalSize > 0 ? bytesWritten * 1.0 / totalSize * 100 : -1);
            // The notification is only refreshed once the percentage is at least i points above
            // the last shown value, and downloadProgress advances only here, so most callbacks
            // skip the update.
            if (showPrecent >= activity.downloadProgress + i) {
                activity.remoteViews.setTextViewText(R.id.download_apk_progress_text, showPrecent + "%");
                activity.remoteViews.setProgressBar(R.id.download_apk_progress_bar, 100, showPrecent, false);
                // The RemoteViews changes reach the screen only when the notification is posted
                // again with id 0.
                activity.mNotificationManager.notify(0, MainApplication.getInstance().updateNotification);

                activity.downloadProgress = (int) (totalSize > 0 ? bytesWritten * 1.0 / totalSize * 100
                        : -1);
            }
        }
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, File arg2) {
        // Forces 100% because the random step can leave the last shown value below 100, for
        // example at 98 with i of 3.
        activity.remoteViews.setTextViewText(R.id.download_apk_progress_text, "100%");
        //通知进度100%
        activity.remoteViews.setProgressBar(R.id.download_apk_progress_bar, 100, 100, false);
        activity.cancelDownload();//取消下载
        //将文件拷贝到指定目录
        SdCardFileUtils.copyFile(StoragePaths.tempDir + "/" + fileName, StoragePaths.targetDir
                + "/" + fileName);
        //删除临时文件
        apkFile.delete();
        //拉起安装界面
        ApkInstaller.getInstance().install(activity, StoragePaths.targetDir + "/" + fileName);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, Throwable arg2, File arg3) {
        // Every HTTP or I/O failure ends the same way, and the status code and exception are not
        // inspected.
        activity.cancelDownload();//取消下载
        activity.showToastText("网络异常,下载取消!");
    }
}
