/*
 * Routes title-bar button taps for the fragment: the back button is forwarded through the owner's
 * callback, the menu button calls openMessage with the activity and true, and other ids are
 * ignored.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

import com.lanvovia.fj.mobileclient.R;

class TitleButtonHandler implements com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener {

    final MobileFragment owner;

    TitleButtonHandler(MobileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void doTitleBtnEvent(View btn) {
        switch (btn.getId()) {
            case R.id.title_btn_back:
                owner.callback.transferMsg(btn);
                break;
            case R.id.title_btn_menu:
                owner.openMessage(owner.getActivity(), true);
                break;
            default:
                break;
        }
    }
}
