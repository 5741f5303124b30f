/*
 * A ViewPager that takes every touch from its children and tells a tap from a swipe itself. A tap
 * ends within 5.5 px of where it started and is reported to the listener with a page index; any
 * other gesture goes to the normal ViewPager handling, so swiping still pages.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdViewPager extends ViewPager {
    PointF touchDownPoint = new PointF();

    SingleClickListener clickListener;

    public AdViewPager(Context context) {
        super(context);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every event to onTouchEvent below, so child views never get
        // touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept for the distance check on ACTION_UP; down still falls
                // through to super so the pager can track a swipe.
                touchDownPoint.x = ev.getX();
                touchDownPoint.y = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = PointF.length(ev.getX() - touchDownPoint.x, ev.getY() - touchDownPoint.y);
                // Example: down at (100,50) and up at (103,54) gives 5.0, under 5.5, so it counts
                // as a tap and the event is consumed.
                if (distance < 5.5F) {
                    // With more than one child the reported index is one less than the current
                    // item, e.g. item 3 reports 2; with one child or none the current item is
                    // reported as is.
                    if (getChildCount() > 1) {
                        clickListener.onSingleClick(getCurrentItem() - 1);
                    } else {
                        clickListener.onSingleClick(getCurrentItem());
                    }
                    return true;
                }
                break;
        }
        // Moves, and ups past the threshold, reach ViewPager so it can scroll and settle.
        return super.onTouchEvent(ev);
    }

    public void setOnSingleClickListener(SingleClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
