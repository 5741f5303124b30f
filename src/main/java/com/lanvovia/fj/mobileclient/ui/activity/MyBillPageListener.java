/*
 * Keeps MyBillActivity's six tab radio buttons in step with its ViewPager. When a page is
 * selected, the button at the same index is checked, and scroll events are ignored.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.support.v4.view.ViewPager;

class MyBillPageListener implements ViewPager.OnPageChangeListener {
    final MyBillActivity activity;

    MyBillPageListener(MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 5 map in order to tabButton1 to tabButton6. A position outside that range
        // matches no case and leaves the current check as it is.
        switch (position) {
            case 0:
                activity.tabButton1.setChecked(true);
                break;
            case 1:
                activity.tabButton2.setChecked(true);
                break;
            case 2:
                activity.tabButton3.setChecked(true);
                break;
            case 3:
                activity.tabButton4.setChecked(true);
                break;
            case 4:
                activity.tabButton5.setChecked(true);
                break;
            case 5:
                activity.tabButton6.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
