/*
 * Keeps two static fields of MessageActivity in step with its ViewPager. The selected page index
 * becomes currentTabIndex, and any scroll callback, which fires repeatedly during a swipe, clears
 * isEditing.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.support.v4.view.ViewPager;

class MessagePageListener implements ViewPager.OnPageChangeListener {
    final MessageActivity activity;

    MessagePageListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MessageActivity.currentTabIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MessageActivity.isEditing = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
