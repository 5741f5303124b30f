/*
 * Image view that animates every click and delays the click's action until the animation ends. The
 * constructors install a click listener that starts one shared scale animation, and that
 * animation's end listener calls the callback passed to setCallBack.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 点击时，能缩放的imageView
 */
public class ScaleImageView extends ImageView {
    private ScaleAnimation scaleAnimation;
    View.OnClickListener callBack;

    public ScaleImageView(Context context) {
        super(context);
        initAnimation();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }


    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }


    private void initAnimation() {
        // Grows from 80% to full size over 100 ms, pivoting at the horizontal centre and at 70% of
        // the height.
        scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
        scaleAnimation.setDuration(100l);
        scaleAnimation.setAnimationListener(new ScaleAnimationListener(this));
        setOnClickListener(new ScaleClickListener(this));
    }

    void startScaleAnimation() {
        setAnimation(scaleAnimation);
        startAnimation(scaleAnimation);
    }

    /**
     * Use this rather than setOnClickListener, since a view keeps one click listener and replacing
     * the internal one would drop the animation.
     */
    public void setCallBack(View.OnClickListener callBack) {
        this.callBack = callBack;
    }
}
