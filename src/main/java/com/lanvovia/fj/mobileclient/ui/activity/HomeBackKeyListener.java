package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HomeBackKeyListener implements DialogInterface.OnKeyListener {
    final HomeActivity activity;

    HomeBackKeyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i != 4) {
            return false;
        }
        this.activity.dismissUpdateDialog();
        this.activity.finish();
        return true;
    }
}
