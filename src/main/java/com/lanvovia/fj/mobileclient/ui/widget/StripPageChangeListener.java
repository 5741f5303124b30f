/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager: scroll and state events update the
 * strip's stored position and scroll, and every event is passed on to the strip's delegate
 * listener when one is set.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.support.v4.view.ViewPager;

class StripPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    StripPageChangeListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageSelected(int position) {
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;

        // The scroll offset is the swipe fraction times the current tab's width, e.g. 0.25 of a
        // 200 px tab gives 50; tabsContainer must hold a child at this position.
        strip.scrollToChild(position, (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0: 滑动停止
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once swiping stops, snap to the selected tab with no partial offset.
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }
}
