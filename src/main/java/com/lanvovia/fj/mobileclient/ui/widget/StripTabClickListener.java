/*
 * Click handler bound to one tab's fixed index; a click makes the strip's ViewPager show that
 * page.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.view.View;

/**
 * 监听tab点击事件
 */
class StripTabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    private final int position;


    StripTabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        strip.pager.setCurrentItem(position);
    }
}
