package com.lanvovia.fj.mobileclient.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView that shows a pull header above its one child and reports a pull from the top.
 */
public class PullToRefreshScrollView extends ScrollView {
    final PullHeader header;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not attached here. onFinishInflate places it with the child.
        header = new PullHeader(context);
    }

    /**
     * Puts the header and the inflated child into one vertical LinearLayout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ScrollView accepts only one direct child, so the inflated child is moved into a vertical
        // box below the header.
        View child = getChildAt(0);
        removeView(child);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        box.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(box);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        header.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The header sees each event first. When it claims one, the scroll view never gets it.
        // atTop is true when it cannot scroll further up.
        return header.onTouch(ev, !canScrollVertically(-1)) || super.dispatchTouchEvent(ev);
    }
}
