// Stand-in for the chart library's chart.core.view.PieChartView: draws the slices as a ring (donut)
// with each slice's label on it.
package chart.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import chart.core.model.PieData;

import java.util.LinkedList;

public class PieChartView extends View {

    private LinkedList<PieData> pieData = new LinkedList<PieData>();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void init() {
    }

    public void setlPieData(LinkedList<PieData> pieData) {
        this.pieData = pieData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = 0;
        for (PieData data : pieData) {
            total += data.getPercentage();
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float ring = Math.min(cx, cy) / 3;
        float radius = Math.min(cx, cy) - ring / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ring);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ring / 3);
        float start = -90;
        for (PieData data : pieData) {
            float sweep = (float) (data.getPercentage() / total * 360);
            arcPaint.setColor(data.getColor());
            canvas.drawArc(oval, start, sweep, false, arcPaint);
            double middle = Math.toRadians(start + sweep / 2);
            canvas.drawText(data.getLabel(), cx + radius * (float) Math.cos(middle),
                    cy + radius * (float) Math.sin(middle) + ring / 9, textPaint);
            start += sweep;
        }
    }
}
