/*
 * Reuses the launching intent with HomeActivity as its target so that its extras carry over, then
 * finishes FirstStartActivity so that Back does not return to it.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击进入主页面
 */
class StartHomeClickListener implements View.OnClickListener {

    final FirstStartActivity activity;

    StartHomeClickListener(FirstStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getIntent();
        intent.setClass(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
