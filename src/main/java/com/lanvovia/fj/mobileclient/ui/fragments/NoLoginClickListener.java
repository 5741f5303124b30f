/*
 * Click listener for the logged-out placeholder image; any click asks the fragment to start login.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

class NoLoginClickListener implements View.OnClickListener {

    final MobileFragment owner;

    NoLoginClickListener(MobileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.onLoginRequested();
    }
}
