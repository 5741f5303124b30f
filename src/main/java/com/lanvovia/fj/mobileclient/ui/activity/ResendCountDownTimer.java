/*
 * Drives the countdown on LoginActivity's password-resend control. On every tick it keeps the
 * button disabled with the disabled background and shows the seconds left in the tip view.
 * onFinish re-enables the button, hides the tip and clears countingDown, so the activity can tell
 * whether a countdown is still running.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.lanvovia.fj.mobileclient.R;

class ResendCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    ResendCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.countingDown = false;
        activity.afreshPwdTipView.setVisibility(View.GONE);
        activity.afreshPwdView.setText("重新获取");
        activity.afreshPwdView.setEnabled(true);
        activity.afreshPwdLayout.setBackgroundResource(R.drawable.bg_afresh_pwd_enabled);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.afreshPwdView.setTextColor(activity.getResources().getColor(R.color.white));
        activity.afreshPwdView.setText("重新获取");
        // Integer division gives whole seconds; for example 59400 ms left shows 59.
        activity.afreshPwdTipView.setText("(" + (millisUntilFinished / 1000) + "秒)");
        activity.afreshPwdView.setEnabled(false);
        activity.afreshPwdLayout.setBackgroundResource(R.drawable.bg_afresh_pwd_unabled);

        // The seconds tip is shown only in loginMode 0 and is hidden in every other mode.
        if (activity.loginMode == 0) {
            activity.afreshPwdTipView.setVisibility(View.VISIBLE);
        } else {
            activity.afreshPwdTipView.setVisibility(View.GONE);
        }
        activity.countingDown = true;
    }

}
