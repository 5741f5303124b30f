/*
 * Switches the update download between paused and running using HomeActivity's downloadPaused.
 * Resuming clears the flag, relabels the button and calls downloadFile again. The entity's first
 * field is the URL, and the file name is derived from it. Pausing relabels the button, sets the
 * flag and cancels httpRequest when one exists.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.model.VersionEntity;

class PauseResumeClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private final VersionEntity responseBean;

    PauseResumeClickListener(HomeActivity activity, VersionEntity versionEntity) {
        this.activity = activity;
        this.responseBean = versionEntity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.downloadPaused) {
            this.activity.downloadPaused = false;
            if (this.activity.progressButton != null) {
                this.activity.progressButton.setText("\u6682\u505c");
            }
            this.activity.downloadFile(this.responseBean.getFirst(), this.activity.getFileNameFromUrl(this.responseBean.getFirst()));
            return;
        }
        if (this.activity.progressButton != null) {
            this.activity.progressButton.setText("\u7ee7\u7eed");
        }
        // The flag is set before the cancel, so it already reads as paused when the request stops.
        this.activity.downloadPaused = true;
        if (this.activity.httpRequest != null) {
            this.activity.httpRequest.cancel(true);
        }
    }
}
