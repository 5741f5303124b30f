package com.lanvovia.fj.mobileclient.ui.activity;

import android.support.v4.view.bn;

class MessagePageListener implements bn {
    final MessageActivity activity;

    MessagePageListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        MessageActivity.currentTabIndex = position;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        MessageActivity.isEditing = false;
    }

    @Override
    public void b(int state) {
    }
}
