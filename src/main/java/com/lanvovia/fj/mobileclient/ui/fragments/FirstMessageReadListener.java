/*
 * Forwards each click on the read button to markAllRead of the owning MessageFragment; the
 * listener keeps no state of its own.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

class FirstMessageReadListener implements android.view.View.OnClickListener {
	final MessageFragment owner;

	FirstMessageReadListener(MessageFragment messageFragment) {
		owner = messageFragment;
	}

	public void onClick(View view) {
		owner.markAllRead();
	}
}
