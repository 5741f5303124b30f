/*
 * Draws a 270 degree gauge. onDraw fits a circle inside the view, strokes the grey arc and then
 * the progress arc over it, and centres the text. The setters store a value and invalidate to
 * redraw.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc: grey background arc, blue progress arc (0..100) and a text in the centre.
 */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stroke;
    private int progress;
    private String text = "";

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stroke = 6 * density;
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by the stroke width so the thick, round-capped stroke stays inside the view.
        float r = Math.min(cx, cy) - stroke;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffdddddd);
        // Starts at 135 degrees, lower left since angles run clockwise from 3 o'clock, and ends at
        // 45 degrees, leaving a gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(0xff1e90ff);
        // The sweep scales with progress, e.g. 50 gives 135 degrees; values outside 0..100 are not
        // clamped.
        canvas.drawArc(oval, 135, 270 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        // Shifting by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
