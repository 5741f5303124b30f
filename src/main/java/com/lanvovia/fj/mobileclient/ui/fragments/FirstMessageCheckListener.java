package com.lanvovia.fj.mobileclient.ui.fragments;

import android.widget.CompoundButton;

/**
 * Select-all checkbox for MessageFragment. true selects all items, and false unselects all.
 */
class FirstMessageCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final MessageFragment owner;

	FirstMessageCheckListener(MessageFragment messagefragment) {
		owner = messagefragment;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag)
			owner.adapter.selectAll();
		else
			owner.adapter.deselectAll();
	}
}
