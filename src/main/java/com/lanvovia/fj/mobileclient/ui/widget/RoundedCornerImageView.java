/*
 * Clips an ImageView's normal rendering to a rounded rectangle whose corner radius is set in
 * density-independent units and stored in pixels. Each draw renders the view into an offscreen
 * bitmap, masks it with an anti-aliased rounded rectangle in a second bitmap, and copies the
 * result to the real canvas.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {
    /**
     * Display density, read once in each constructor and used to convert roundness between dp and
     * pixels.
     */
    private final float density;
    private float roundness;

    public RoundedCornerImageView(Context context) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        initRoundness();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getContext().getResources().getDisplayMetrics().density;
        initRoundness();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getContext().getResources().getDisplayMetrics().density;
        initRoundness();
    }

    private void initRoundness() {
        // The default corner radius is 6 dp, which is 12 px at density 2.
        setRoundness(6);
    }


    @Override
    public void draw(Canvas canvas) {
        // Two full-size ARGB bitmaps are allocated on every draw. Bitmap.createBitmap rejects a
        // zero width or height, so an empty view draws plainly.
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            super.draw(canvas);
            return;
        }
        Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(roundBitmap);
        Canvas newCanvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff000000);

        // The ImageView paints itself into the offscreen bitmap instead of the real canvas.
        super.draw(newCanvas);

        bitmapCanvas.drawARGB(0, 0, 0, 0);
        bitmapCanvas.drawRoundRect(new RectF(0, 0, w, h), roundness, roundness, paint);
        // SRC_IN keeps the image's pixels only where the opaque rounded rectangle was drawn, so
        // the corners become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bitmapCanvas.drawBitmap(bitmap, 0, 0, paint);

        canvas.drawBitmap(roundBitmap, 0, 0, new Paint());
    }


    public float getRoundness() {
        // Returns dp again: 12 px at density 2 reads back as 6.
        return roundness / density;
    }


    public void setRoundness(float roundness) {
        this.roundness = roundness * density;
    }
}
