/*
 * Relays the select-all checkbox of a MessageFragment to that fragment's adapter, calling
 * selectAll when the box becomes checked and deselectAll when it becomes unchecked.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.widget.CompoundButton;

class FirstMessageCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final MessageFragment owner;

	FirstMessageCheckListener(MessageFragment messageFragment) {
		owner = messageFragment;
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
		if (check)
			owner.adapter.selectAll();
		else
			owner.adapter.deselectAll();
	}
}
