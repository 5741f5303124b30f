/*
 * Forwards each click on the read button to markAllRead of the owning ThirdMessageFragment; the
 * listener holds no other state.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

class ThirdMessageReadListener implements android.view.View.OnClickListener {

	final ThirdMessageFragment owner;

	ThirdMessageReadListener(ThirdMessageFragment thirdMessageFragment) {
		owner = thirdMessageFragment;
	}

	@Override
	public void onClick(View view) {
		owner.markAllRead();
	}
}
