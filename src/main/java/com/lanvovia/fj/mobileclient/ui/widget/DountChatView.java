/*
 * Pie chart view whose three constructors each call init() after the superclass constructor.
 * updatePieData passes a raw list to the inherited setlPieData and then calls invalidate so the
 * chart is redrawn with the new data.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import chart.core.model.PieData;
import chart.core.view.PieChartView;

import java.util.LinkedList;

public class DountChatView extends PieChartView {

    private PieData chartData = null;

    public DountChatView(Context context) {
        super(context);

        init();
    }

    public DountChatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DountChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void updatePieData(LinkedList pieData) {
        setlPieData(pieData);
        Log.i("dbg", "1");
        invalidate();
    }

}
