package com.lanvovia.fj.mobileclient.ui.activity;

import com.lanvovia.fj.mobileclient.menu.MenuListener;

class HomeMenuListener implements MenuListener {
    final HomeActivity activity;

    HomeMenuListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideAd() {
        this.activity.isMenuClosed = false;
        this.activity.currentPageView.setVisibility(8);
    }

    @Override
    public void showAd() {
        this.activity.isMenuClosed = true;
        this.activity.currentPageView.setVisibility(0);
    }
}
