/*
 * Follows the same download flow as the notification handler, but shows progress in the activity's
 * progress bar and message view. Every callback updates the views, with no cancellation check and
 * no throttling. Any storage or network error tears the download down in a fixed order: cancel
 * httpRequest, dismiss the update dialog, clear isDownloading, then finish the activity. Success
 * fills the views, dismisses the dialog, copies the temp file into the target directory, deletes
 * targetFile and starts the install without finishing the activity.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.config.StoragePaths;
import com.lanvovia.fj.mobileclient.utils.ApkInstaller;
import com.lanvovia.fj.mobileclient.utils.InsufficientSpaceException;
import com.lanvovia.fj.mobileclient.utils.SdCardFileUtils;
import com.lanvovia.fj.mobileclient.utils.SdCardUnavailableException;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadViewHandler extends RangeFileAsyncHttpResponseHandler {
    final HomeActivity activity;
    private final String fileName;
    private final File targetFile;

    ApkDownloadViewHandler(HomeActivity activity, File file, String fileName, File targetFile) {
        super(file);
        this.activity = activity;
        this.fileName = fileName;
        this.targetFile = targetFile;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // isDownloading makes the storage check run once per download; it is set before the check
        // so later callbacks skip it.
        if (!this.activity.isDownloading) {
            this.activity.isDownloading = true;
            try {
                SdCardFileUtils.checkSdCardSpace(totalSize);
            } catch (SdCardUnavailableException e) {
                // The toast goes through the application instance because the activity is finished
                // right after.
                MainApplication.getInstance().showToast("SD\u5361\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u6d4bSD\u5361");
                this.activity.httpRequest.cancel(true);
                this.activity.dismissUpdateDialog();
                // Clearing the flag makes a later download run the storage check again.
                this.activity.isDownloading = false;
                this.activity.finish();
                return;
            } catch (InsufficientSpaceException e2) {
                MainApplication.getInstance().showToast("\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u5b58\u50a8\u7a7a\u95f4\uff01");
                this.activity.httpRequest.cancel(true);
                this.activity.dismissUpdateDialog();
                this.activity.isDownloading = false;
                this.activity.finish();
                return;
            }
        }
        // Example: 512 of 2048 bytes gives 25; an unknown total size gives -1, which is passed to
        // both views.
        int percent = (int) (totalSize > 0 ? ((1.0d * bytesWritten) / totalSize) * 100.0d : -1.0d);
        if (this.activity.progressBar != null) {
            this.activity.progressBar.setProgress(percent);
        }
        if (this.activity.messageView != null) {
            // Shows the bare number with no percent sign.
            this.activity.messageView.setText(String.valueOf(percent));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        this.activity.httpRequest.cancel(true);
        this.activity.dismissUpdateDialog();
        this.activity.isDownloading = false;
        MainApplication.getInstance().showToast("\u7f51\u7edc\u5f02\u5e38,\u4e0b\u8f7d\u53d6\u6d88!");
        this.activity.finish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (this.activity.progressBar != null) {
            this.activity.progressBar.setProgress(100);
        }
        if (this.activity.messageView != null) {
            this.activity.messageView.setText("100");
        }
        // Unlike the error paths, success does not finish the activity; it stays the context for
        // the installer.
        this.activity.dismissUpdateDialog();
        SdCardFileUtils.copyFile(new StringBuilder(String.valueOf(StoragePaths.tempDir)).append("/").append(this.fileName).toString(), new StringBuilder(String.valueOf(StoragePaths.targetDir)).append("/").append(this.fileName).toString());
        this.targetFile.delete();
        ApkInstaller.getInstance().install(this.activity, new StringBuilder(String.valueOf(StoragePaths.targetDir)).append("/").append(this.fileName).toString());
    }
}
