/*
 * Click handler that ScaleImageView installs on itself; each click restarts the view's scale
 * animation instead of acting at once.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.view.View;

class ScaleClickListener implements View.OnClickListener {
    final ScaleImageView scaleImageView;

    ScaleClickListener(ScaleImageView scaleImageView) {
        this.scaleImageView = scaleImageView;
    }

    @Override
    public void onClick(View v) {
        scaleImageView.startScaleAnimation();
    }
}
