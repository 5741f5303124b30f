/*
 * Makes a ListView whose PullHeader is added as its first header row and sees every touch before
 * the list does, together with a flag saying whether the list is already scrolled to its top.
 */
package com.lanvovia.fj.mobileclient.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose pull header is list position 0, so adapter rows start at position 1.
 */
public class PullToRefreshListView extends ListView {
    final PullHeader header;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PullHeader(context);
        addHeaderView(header);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        header.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the header's onTouch returns true, the event is consumed here and the list never
        // scrolls with it.
        return header.onTouch(ev, !canScrollVertically(-1)) || super.dispatchTouchEvent(ev);
    }
}
