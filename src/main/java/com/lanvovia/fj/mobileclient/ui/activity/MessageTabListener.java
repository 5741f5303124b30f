/*
 * Sets tab-specific UI state in MessageActivity when a tab position is reported through
 * PositionCallback. Each case sets the static isEditing flag, the edit button's visibility and
 * text, whether tabs accept clicks, and whether the pager can be swiped.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;

import com.lanvovia.fj.mobileclient.callback.PositionCallback;

class MessageTabListener implements PositionCallback {
    final MessageActivity activity;

    MessageTabListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPosition(int position) {
        switch (position) {
            case 0:
                MessageActivity.isEditing = false;
                activity.editButton.setVisibility(View.VISIBLE);
                activity.tabStrip.setTabsClickable(true);
                activity.editButton.setText("编辑");
                activity.viewPager.setDisableScroll(false);
                break;
            // Position 1 hides the edit button entirely but keeps tab clicks and swiping enabled.
            case 1:
                MessageActivity.isEditing = false;
                activity.editButton.setVisibility(View.GONE);
                activity.tabStrip.setTabsClickable(true);
                activity.viewPager.setDisableScroll(false);
                break;
            // Position 2 is the only case that turns isEditing on. It also locks tab clicks and
            // swiping, so the pager stays on this page until another position is reported.
            case 2:
                MessageActivity.isEditing = true;
                activity.editButton.setVisibility(View.VISIBLE);
                activity.editButton.setText("取消");
                activity.tabStrip.setTabsClickable(false);
                activity.viewPager.setDisableScroll(true);
                break;
            // Any other position leaves every setting as it was.
            default:
                break;
        }
    }
}
