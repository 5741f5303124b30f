/*
 * Draws a circular progress indicator: a full ring in one colour, then a progress arc or filled
 * wedge in another, sweeping clockwise from the top. The constructor reads colours, sizes, maximum
 * and style from the RoundProgressBar styleable attributes. setProgress and setMax change the
 * state while holding the view's monitor, and onDraw reads that state to compute the percentage
 * and the sweep angle. In the hollow style a bold percentage and a fixed label are centred inside
 * the ring.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanvovia.fj.mobileclient.R;

/**
 * 带有进度的圆形view
 * <p/>
 * 类型有两种：1、空心圆形带有进度；2、扇形带有进度
 */
public class OverlaysCircleView extends View {

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();
    /**
     * 圆环的颜色
     */
    private int circleColor;
    /**
     * 圆环进度的颜色
     */
    private int circleProgressColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 进度
     */
    private int progress;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 是否显示中间的进度
     */
    private boolean textVisible;
    /**
     * 中间进度百分比的字符串的字体大小
     */
    private float textSize;

    /**
     * Text size of the fixed label drawn under the percentage; it also sets how far that label's
     * baseline drops below the centre.
     */
    private float unitTextSize;
    /**
     * 圆环的内部样式取值：0 空心，1 实心
     */
    private int style;

    /**
     * 构造方法，简单地调用了另一个构造方法
     *
     * @param context
     */
    public OverlaysCircleView(Context context) {
        this(context, null);
    }

    public OverlaysCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public OverlaysCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // The dimension defaults are raw pixels.
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundTextColor, Color.WHITE);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundTextSize, 10);
        unitTextSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_unitTextSize, 10);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        // With no attributes set, max is 100 and style is 0, the hollow ring with centred text.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_roundMax, 100);
        textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_roundStyle, 0);
        // Recycle releases the TypedArray, so it must not be read after this line.
        mTypedArray.recycle();
    }

    /**
     * 1.圆环颜色
     * 2.圆环进度颜色
     * 3.进度条宽度
     * 4.字符串大小，类型，颜色
     * 5.整体设计风格，空心圆环，实心圆环
     */

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * The colour, width and text setters only store the value and do not invalidate, so the change
     * appears on the next draw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // A max of zero is accepted; onDraw then draws no progress sweep in either style.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, e.g. max 100 and progress 150 store 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /** 画圆*/
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Inset by half the stroke so the ring's outer edge meets the view edge: width 200 and
        // roundWidth 10 give centre 100 and radius 95, with the stroke covering radii 90 to 100.
        // Only the width is read, so the vertical centre is also half the width.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        /** 画进度百分比数值*/
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        paint.setStyle(Paint.Style.FILL);

        // Example: progress 30 and max 120 give 30/120 = 0.25, so percent is 25.
        int percent = (int) (((float) progress / (float) max) * 100); //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%"); //测量字体宽度，我们需要根据宽度算出居中的x
        if (textVisible && percent >= 0 && style == 0) {
            // The baseline sits on the centre line, so the digits appear just above the middle,
            // centred horizontally by their measured width.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre, paint); //画出进度百分比
        }

        /**
         * 画单位文字
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(unitTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        paint.setStyle(Paint.Style.FILL);
        float unitTextWidth = paint.measureText("已用流量"); //测量字体宽度，我们需要根据宽度算出居中的x
        if (textVisible && percent >= 0 && style == 0) {
            // The label's baseline drops by half of each text size: with both sizes at 10 it sits
            // 10 px below the centre, under the percentage.
            canvas.drawText("已用流量", centre - unitTextWidth / 2, centre + textSize / 2 + unitTextSize / 2, paint); //画出单位文字
        }

        /** 画圆弧 ，画圆环的进度*/

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        // Bounding square of the ring's centre line, so the progress arc lies exactly over the
        // background ring.
        RectF mOval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        // Style values other than 0 and 1 draw no progress, and the text is only drawn for style
        // 0.
        switch (style) {
            case 0: { // 空心
                paint.setStyle(Paint.Style.STROKE);
                // Starts at 270 degrees, the top, and sweeps clockwise; progress 30 of max 120
                // gives 360*30/120 = 90 degrees, with integer division truncating the angle.
                canvas.drawArc(mOval, 270, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case 1: { // 实心
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The wedge includes the centre point; when progress or max is zero nothing is
                // drawn and only the background ring shows.
                if (progress != 0 && max != 0)
                    canvas.drawArc(mOval, 270, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }
}
