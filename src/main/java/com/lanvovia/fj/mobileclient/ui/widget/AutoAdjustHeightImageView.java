/*
 * Image view whose measured width comes from the width spec and whose height follows a ratio. The
 * ratio is aspectRatio (width divided by height) from the XML attribute or setter, or, when that
 * is 0, the pixel size of the current bitmap.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvovia.fj.mobileclient.R;

/**
 * 宽度取测量宽度，高度按照宽高比自动等比例缩放
 */
public class AutoAdjustHeightImageView extends ImageView {

    private double aspectRatio;

    private int imageWidth, imageHeight;


    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoAdjustHeightImageView);
        // A missing attribute gives 0, which means the height is taken from the bitmap size
        // instead.
        aspectRatio = ta.getFloat(R.styleable.AutoAdjustHeightImageView_aspectRatio, 0.0F);
        if (aspectRatio == 0.0) {
            // The super constructor has already applied the layout's src, so its size can be read
            // here.
            this.getImageSize();
        }
        ta.recycle();
    }

    /**
     * 初始化图片的宽度、高度
     */
    private void getImageSize() {
        Drawable d = this.getDrawable();
        // Only a BitmapDrawable gives a size; any other drawable leaves the previous values, 0 at
        // first, which measures a height of 0.
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }


    public double getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 设置图片的宽高比
     *
     * @param ratio 图片的宽高比
     */
    public void setAspectRatio(double ratio) {
        // Takes effect on the next measure pass; this setter doesn't request one.
        aspectRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize;
        if (aspectRatio == 0.0) {
            // The image may have been set after construction, so its size is read again; with no
            // image size the height is 0. Example: width 720, image 400x200 gives height 360.
            getImageSize();
            heightSize = imageWidth == 0 ? 0 : width * imageHeight / imageWidth;
        } else {
            // Example: width 720 with ratio 1.5 gives 480; the cast drops any fraction.
            heightSize = (int) (width / aspectRatio);
        }
        setMeasuredDimension(width, heightSize);

    }

}
