/*
 * Forwards each click on the read button to markAllRead of the owning SecondMessageFragment; the
 * listener holds no other state.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

class SecondMessageReadListener implements android.view.View.OnClickListener {

	final SecondMessageFragment owner;

	SecondMessageReadListener(SecondMessageFragment secondMessageFragment) {
		owner = secondMessageFragment;
	}

	@Override
	public void onClick(View view) {
		owner.markAllRead();
	}
}
