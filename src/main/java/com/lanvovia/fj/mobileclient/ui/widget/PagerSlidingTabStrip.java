/*
 * Text tab strip for a ViewPager that draws a 3dp underline below the current tab. Page events go
 * to a StripPageChangeListener and taps go to a StripTabClickListener, and each is given this
 * strip. onDraw reads currentPosition and currentPositionOffset, package fields those helpers can
 * reach, to place the line. Nothing is drawn until setViewPager has built tabs.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字选项卡栏，选中页下面画一条滑动的指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    LinearLayout tabsContainer;
    ViewPager pager;
    ViewPager.OnPageChangeListener delegatePageListener;
    int currentPosition;
    float currentPositionOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; without this the underline would never
        // be drawn.
        setWillNotDraw(false);
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFF0085D0);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one text tab per page and listens to the pager's page changes.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces any listener the pager had; other code receives page events through
        // setOnPageChangeListener.
        pager.setOnPageChangeListener(new StripPageChangeListener(this));
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new StripTabClickListener(this, i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the underline at the pager's current page without waiting for a page event.
        currentPosition = pager.getCurrentItem();
    }

    /**
     * Gets the pager's page events after this strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * false: taps on the tabs do nothing (edit mode).
     */
    public void setTabsClickable(boolean clickable) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Affects only the tabs already built, so call it after setViewPager.
            tabsContainer.getChildAt(i).setClickable(clickable);
        }
    }

    void scrollToChild(int position, int offset) {
        // Scrolls so that the point offset pixels right of the tab's left edge lands at the
        // strip's left edge.
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to underline before setViewPager adds tabs.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the line slides towards the next tab.
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the two tabs' edges, e.g. the tab at 0..100, the next at 100..200
            // and offset 0.25 give a line from 25 to 125.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // The line runs along the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
