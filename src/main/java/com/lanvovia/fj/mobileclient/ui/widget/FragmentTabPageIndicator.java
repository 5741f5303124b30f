/*
 * Tab bar tied to a ViewPager. setViewPager builds one equally weighted TabView per page and
 * registers this view as the pager's page listener, so selecting a page marks the matching tab as
 * selected. Page events go on to the listener from setOnPageChangeListener after this view has
 * updated its tabs. Taps go through IndicatorTabClickListener, and TabView reads viewPager and
 * maxTabWidth from here.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanvovia.fj.mobileclient.ui.adapter.IconProvider;

/**
 * 与 ViewPager 绑定的选项卡栏，每页一个 TabView
 */
public class FragmentTabPageIndicator extends HorizontalScrollView implements TabPageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager.OnPageChangeListener listener;
    ViewPager viewPager;
    /**
     * Told when the showing tab is tapped again; nothing sets it yet.
     */
    OnTabReselectedListener tabReselectedListener;
    /**
     * Widest a tab may be; TabView reads it. 0 = no limit.
     */
    int maxTabWidth;

    public FragmentTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Half the offered width, e.g. 720 px gives 360 px; it is recomputed on each measure
        // before the children are measured.
        maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds one tab per page (with the adapter's icon on top when it is an IconProvider) and
     * listens to the pager's page changes.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Replaces any page listener the pager already had, so other code receives page events
        // through setOnPageChangeListener.
        pager.setOnPageChangeListener(this);
        // Clears the old tabs, so calling setViewPager again, e.g. after the adapter changes, does
        // not add them twice.
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(this, getContext());
            tab.tabIndex = i;
            tab.setText(adapter.getPageTitle(i));
            if (adapter instanceof IconProvider) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconProvider) adapter).getIcon(i), 0, 0);
            }
            tab.setOnClickListener(new IndicatorTabClickListener(this));
            // Width 0 with weight 1 shares the bar's width equally among the tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page, since no page-selected event arrives for it.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Gets the pager's page events after this indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Exactly one tab is selected for a position in range; an out-of-range position leaves
            // none selected.
            tabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
