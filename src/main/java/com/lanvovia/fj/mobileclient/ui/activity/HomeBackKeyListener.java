/*
 * Dialog key listener: the back key dismisses the update dialog, finishes HomeActivity and is
 * consumed. Any other key returns false, so the dialog handles it as usual.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HomeBackKeyListener implements DialogInterface.OnKeyListener {
    final HomeActivity activity;

    HomeBackKeyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        this.activity.dismissUpdateDialog();
        this.activity.finish();
        return true;
    }
}
