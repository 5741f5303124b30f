/*
 * Routes title-bar clicks for the market fragment by view id. The back button passes the clicked
 * view to the fragment's callback, and the menu button calls openMessage with the activity and
 * true. Any other id is ignored. Neither member is declared in MarketFragment, so both come from
 * BaseFragment.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;

class TitleBtnListener implements TitleButtonListener {
    final MarketFragment fragment;

    TitleBtnListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                fragment.callback.transferMsg(v);
                break;

            case R.id.title_btn_menu:
                fragment.openMessage(fragment.getActivity(), true);
                break;
        }
    }
}
