/*
 * Grid view that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so it takes the height
 * of all its rows instead of a limited height it would scroll within.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaxGridView extends GridView {

    public MaxGridView(Context context) {
        super(context);
    }

    public MaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode;
        // 536870911 fits the size field and acts as no limit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
