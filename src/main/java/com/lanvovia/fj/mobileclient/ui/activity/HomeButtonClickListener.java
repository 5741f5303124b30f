package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

class HomeButtonClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeButtonClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmLogout();
    }
}
