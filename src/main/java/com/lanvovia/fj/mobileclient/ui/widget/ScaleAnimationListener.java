/*
 * Completes a ScaleImageView click: when the scale animation ends it clears the animation from the
 * view and forwards the click to the view's callback, if one is set, so the callback runs only
 * after the effect.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.view.animation.Animation;

class ScaleAnimationListener implements Animation.AnimationListener {
    final ScaleImageView scaleImageView;

    ScaleAnimationListener(ScaleImageView scaleImageView) {
        this.scaleImageView = scaleImageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scaleImageView.clearAnimation();
        if (scaleImageView.callBack != null) {
            scaleImageView.callBack.onClick(scaleImageView);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
