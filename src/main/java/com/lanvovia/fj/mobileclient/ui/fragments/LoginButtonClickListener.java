/*
 * Click listener shared by the logged-in header row and the login button, which sends each click
 * to the fragment according to the view id.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

import com.lanvovia.fj.mobileclient.R;

class LoginButtonClickListener implements View.OnClickListener {

    final MobileFragment owner;

    LoginButtonClickListener(MobileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {

        // The same class serves both views, so the id decides: the header row opens personal info,
        // the button starts login, and any other id does nothing.
        switch (view.getId()) {
            case R.id.id_my_mobile_login_layout:
                owner.openPersonalInfo();
                break;
            case R.id.id_my_mobile_login_btn:
                owner.onLoginRequested();
                break;
            default:
                break;
        }
    }


}
