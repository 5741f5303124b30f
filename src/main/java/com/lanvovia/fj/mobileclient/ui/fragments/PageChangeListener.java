/*
 * Tells the host's MenuCallback whether the side menu opens or closes when the tab changes: the
 * first page calls isOpenMenu and any other page calls isCloseMenu, both with the ViewPager.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ContentFragment fragment;

    PageChangeListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position != 0) {
            fragment.callback.isCloseMenu(fragment.viewPager);
        } else {
            fragment.callback.isOpenMenu(fragment.viewPager);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
