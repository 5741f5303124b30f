/*
 * Tab label for FragmentTabPageIndicator, styled through vpiTabPageIndicatorStyle, holding its tab
 * index and limiting its width to the indicator's maxTabWidth.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;

/**
 * 选项卡样式
 */
class TabView extends TextView {
    int tabIndex;
    final FragmentTabPageIndicator indicator;

    public TabView(FragmentTabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measure if we went beyond our maximum size.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            // A maxTabWidth of zero or less leaves the width uncapped; with a cap of 120 and a
            // natural width of 180 the tab is measured again at exactly 120, keeping the height
            // spec.
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
