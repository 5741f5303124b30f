/*
 * Scroll view that never takes touches from its children and consumes every touch that reaches it
 * without passing it to ScrollView, so a drag does not scroll it. The ListView field is only
 * stored and returned.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class ListScrollView extends ScrollView {
    private ListView listView;

    public ListScrollView(Context context) {
        super(context);
    }

    public ListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children always get the full gesture first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not calling super means ScrollView never acts on these events.
        return true;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
