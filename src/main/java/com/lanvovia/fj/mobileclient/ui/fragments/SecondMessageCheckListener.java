/*
 * Relays the select-all checkbox of a SecondMessageFragment to its adapter: checked calls
 * selectAll, and unchecked calls deselectAll.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.widget.CompoundButton;

class SecondMessageCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SecondMessageFragment owner;

	SecondMessageCheckListener(SecondMessageFragment secondMessageFragment) {
		owner = secondMessageFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
		// Also runs when code calls setChecked(false) on a box that is checked, so unchecking in
		// code deselects too.
		if (check) {
			owner.adapter.selectAll();
		} else {
			owner.adapter.deselectAll();
		}
	}
}
