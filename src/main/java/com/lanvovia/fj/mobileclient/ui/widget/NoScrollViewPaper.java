/*
 * ViewPager whose swiping can be switched off, and is off by default. While off it neither
 * intercepts nor consumes touches, so they stay with the children and swipes don't change the
 * page. setDisableScroll(false) brings back normal ViewPager touch handling.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPaper extends ViewPager {

    /**
     * Defaults to true, so swiping stays off until setDisableScroll(false) is called.
     */
    private boolean scrollDisabled = true;

    public NoScrollViewPaper(Context context) {
        super(context);
    }

    public NoScrollViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            // Not intercepting leaves every event with the child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            // Not consuming returns unhandled events to the parent, so the pager never drags.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }

    }

    public void setDisableScroll(boolean disableScroll) {
        this.scrollDisabled = disableScroll;
    }


}
