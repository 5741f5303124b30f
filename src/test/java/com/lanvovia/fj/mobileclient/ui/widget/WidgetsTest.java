/*
 * Builds three custom views with no styled attributes and checks that each measures or draws in an
 * edge state. The image view is measured before and after it gets a bitmap, the circle is drawn
 * with max 0, and the rounded image is drawn with nothing set onto a 1x1 canvas.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The custom views measure and draw in the states their setters and layouts allow. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unsizedOrEmptyViewsMeasureAndDraw() {
        AutoAdjustHeightImageView image = new AutoAdjustHeightImageView(context, Robolectric.buildAttributeSet().build());
        image.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        // With no drawable, the measured height stays 0.
        assertEquals(0, image.getMeasuredHeight());
        image.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        image.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        // A 400x200 bitmap at width 720 keeps its aspect ratio: 720 × 200 / 400 = 360.
        assertEquals(360, image.getMeasuredHeight());

        OverlaysCircleView circle = new OverlaysCircleView(context);
        // With max 0, drawing is expected to finish without throwing.
        circle.setMax(0);
        circle.layout(0, 0, 100, 100);
        circle.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        new RoundedCornerImageView(context).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }
}
