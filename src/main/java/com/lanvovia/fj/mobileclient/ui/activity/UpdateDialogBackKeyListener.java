package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final HomeMessageHandler handler;

    UpdateDialogBackKeyListener(HomeMessageHandler homeMessageHandler) {
        this.handler = homeMessageHandler;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i != 4) {
            return false;
        }
        this.handler.activity.finish();
        return true;
    }
}
