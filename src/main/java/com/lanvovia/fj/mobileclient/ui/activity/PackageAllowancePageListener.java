/*
 * A ViewPager page-change listener bound to PackageAllowanceActivity. All three callbacks are
 * empty, so selecting or scrolling pages there triggers nothing through this class.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.support.v4.view.ViewPager;

class PackageAllowancePageListener implements ViewPager.OnPageChangeListener {
    final PackageAllowanceActivity activity;

    PackageAllowancePageListener(PackageAllowanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
