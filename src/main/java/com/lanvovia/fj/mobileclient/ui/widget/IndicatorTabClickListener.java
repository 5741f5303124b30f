/*
 * Tab click handler for FragmentTabPageIndicator: it switches the ViewPager to the clicked tab's
 * index and, when that tab was already the current page, also reports a reselection.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.view.View;

/**
* 监听选项卡点击切换事件
*/
class IndicatorTabClickListener implements View.OnClickListener {
    final FragmentTabPageIndicator indicator;

    IndicatorTabClickListener(FragmentTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        final TabView tabView = (TabView) v;
        // Read before setCurrentItem changes it, so a tap on the current tab can be told apart
        // from a switch.
        int oldSelected = indicator.viewPager.getCurrentItem();
        int newSelected = tabView.getTabIndex();
        indicator.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.tabReselectedListener != null) {
            indicator.tabReselectedListener.onTabReselected(newSelected);
        }
    }
}
