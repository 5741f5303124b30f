/*
 * Moves the first-run guide forward on each tap. It increments the activity's currentGuideIndex,
 * removes the current image, and for indexes up to 2 adds the next guide image through
 * addGuideView. Reaching index 2 clears the first-open flag.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvovia.fj.mobileclient.db.CacheInfoPrefs;

class GuideClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private final ImageView imageView;
    private final FrameLayout layout;

    GuideClickListener(HomeActivity activity, FrameLayout frameLayout, ImageView imageView) {
        this.activity = activity;
        this.layout = frameLayout;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        this.activity.currentGuideIndex += 1;
        this.layout.removeView(this.imageView);
        // Example: from index 0, the first tap shows image 1, the second shows image 2 and stores
        // first-open as false, and the third raises the index to 3 and only removes the image.
        if (this.activity.currentGuideIndex <= 2) {
            this.activity.addGuideView(this.layout, this.imageView, this.activity.currentGuideIndex);
            if (this.activity.currentGuideIndex == 2) {
                CacheInfoPrefs.getInstance(this.activity).setFirstOpen(false);
            }
        }
    }
}
