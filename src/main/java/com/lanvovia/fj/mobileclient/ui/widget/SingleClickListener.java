package com.lanvovia.fj.mobileclient.ui.widget;

/**
 * Reports the index of the AdViewPager page that was tapped.
 */
public interface SingleClickListener {
    void onSingleClick(int index);
}
