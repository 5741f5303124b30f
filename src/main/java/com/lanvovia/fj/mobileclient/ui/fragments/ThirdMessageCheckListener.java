/*
 * Relays the select-all checkbox of a ThirdMessageFragment to its adapter: checked calls
 * selectAll, and unchecked calls deselectAll.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.widget.CompoundButton;

class ThirdMessageCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final ThirdMessageFragment owner;

	ThirdMessageCheckListener(ThirdMessageFragment thirdMessageFragment) {
		owner = thirdMessageFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
		// Also runs when code unchecks a checked box through setChecked(false), as the delete and
		// read paths do.
		if (check) {
			owner.adapter.selectAll();
		} else {
			owner.adapter.deselectAll();
		}
	}
}
