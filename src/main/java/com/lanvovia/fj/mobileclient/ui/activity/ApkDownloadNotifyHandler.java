/*
 * Downloads an update APK into a file and shows its progress in a status-bar notification held by
 * HomeActivity. Each progress callback first checks the application's download handle for
 * cancellation. On the first callback, guarded by the activity's isDownloading flag, it checks
 * storage space against the total size, and after that it limits how often the notification is
 * refreshed. On failure it cancels the update and shows a toast. On success it fills the bar,
 * cancels the update, copies the file from the temp directory to the target directory, deletes
 * targetFile and hands the copied path to the installer.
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

class ApkDownloadNotifyHandler extends RangeFileAsyncHttpResponseHandler {
    final HomeActivity activity;
    private final String fileName;
    private final File targetFile;

    ApkDownloadNotifyHandler(HomeActivity activity, File file, String fileName, File targetFile) {
        super(file);
        this.activity = activity;
        this.fileName = fileName;
        this.targetFile = targetFile;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Stays -1 when totalSize is zero or negative, so that -1 is what gets stored in
        // downloadProgress.
        int percent = -1;
        // Checked before super.onProgress, so a cancelled download does no further work in this
        // callback.
        if (MainApplication.getInstance().downloadHandle.isCancelled()) {
            this.activity.cancelUpdate();
            return;
        }
        super.onProgress(bytesWritten, totalSize);
        // The space check runs only on the first callback of a download, because the flag is set
        // before the check and is not cleared here.
        if (!this.activity.isDownloading) {
            this.activity.isDownloading = true;
            try {
                SdCardFileUtils.checkSdCardSpace(totalSize);
            } catch (SdCardUnavailableException e) {
                this.activity.showToastText("SD\u5361\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u6d4bSD\u5361");
                this.activity.cancelUpdate();
                return;
            } catch (InsufficientSpaceException e2) {
                this.activity.showToastText("\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u5b58\u50a8\u7a7a\u95f4\uff01");
                this.activity.cancelUpdate();
                return;
            }
        }
        // The notification is refreshed only after the progress has advanced by a random step of 1 to 5 percent
        int step = (int) (1.0d + (Math.random() * 5.0d));
        // Worked example: with bytesWritten 300 and totalSize 1000 the percent is 30; if
        // downloadProgress is 27 and step is 3, then 30 >= 30 and the notification refreshes. With
        // an unknown size the left side is -1, which can only pass while downloadProgress + step
        // is -1 or less.
        if (((int) (totalSize > 0 ? ((1.0d * bytesWritten) / totalSize) * 100.0d : -1.0d)) >= this.activity.downloadProgress + step) {
            if (totalSize > 0) {
                percent = (int) (((1.0d * bytesWritten) / totalSize) * 100.0d);
            }
            this.activity.downloadProgress = percent;
            // Only the notification views are guarded; notify below runs even when
            // updateRemoteViews is null.
            if (this.activity.updateRemoteViews != null) {
                this.activity.updateRemoteViews.setTextViewText(R.id.download_apk_progress_text, new StringBuilder(String.valueOf(this.activity.downloadProgress)).append("%").toString());
                this.activity.updateRemoteViews.setProgressBar(R.id.download_apk_progress_bar, 100, this.activity.downloadProgress, false);
            }
            // Reposting with the same id 0 replaces the existing notification instead of adding a
            // new one.
            this.activity.notificationManager.notify(0, MainApplication.getInstance().updateNotification);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        this.activity.cancelUpdate();
        this.activity.showToastText("\u7f51\u7edc\u5f02\u5e38,\u4e0b\u8f7d\u53d6\u6d88!");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (this.activity.updateRemoteViews != null) {
            this.activity.updateRemoteViews.setTextViewText(R.id.download_apk_progress_text, "100%");
            this.activity.updateRemoteViews.setProgressBar(R.id.download_apk_progress_bar, 100, 100, false);
        }
        this.activity.cancelUpdate();
        // The path is built as directory + "/" + fileName for both source and destination, so the
        // temp and target files share one name.
        SdCardFileUtils.copyFile(new StringBuilder(String.valueOf(StoragePaths.tempDir)).append("/").append(this.fileName).toString(), new StringBuilder(String.valueOf(StoragePaths.targetDir)).append("/").append(this.fileName).toString());
        this.targetFile.delete();
        // The installer is given the copy in targetDir, not the file the handler wrote.
        ApkInstaller.getInstance().install(this.activity, new StringBuilder(String.valueOf(StoragePaths.targetDir)).append("/").append(this.fileName).toString());
    }
}
