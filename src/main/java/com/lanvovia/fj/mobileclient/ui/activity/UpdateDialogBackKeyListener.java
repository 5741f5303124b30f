/*
 * Key listener for the forced update dialog. Back finishes HomeActivity through the handler's
 * activity reference and is consumed, without dismissing any dialog first. Other keys return
 * false.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final HomeMessageHandler handler;

    UpdateDialogBackKeyListener(HomeMessageHandler homeMessageHandler) {
        this.handler = homeMessageHandler;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        this.handler.activity.finish();
        return true;
    }
}
