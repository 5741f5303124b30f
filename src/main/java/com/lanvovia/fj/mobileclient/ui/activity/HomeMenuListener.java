/*
 * Keeps HomeActivity's isMenuClosed in step with the menu. It hides the current page view while
 * the menu is open and shows it again when the menu closes; the two callbacks undo each other
 * exactly.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.menu.MenuListener;

class HomeMenuListener implements MenuListener {
    final HomeActivity activity;

    HomeMenuListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuOpened() {
        this.activity.isMenuClosed = false;
        this.activity.currentPageView.setVisibility(View.GONE);
    }

    @Override
    public void onMenuClosed() {
        this.activity.isMenuClosed = true;
        this.activity.currentPageView.setVisibility(View.VISIBLE);
    }
}
