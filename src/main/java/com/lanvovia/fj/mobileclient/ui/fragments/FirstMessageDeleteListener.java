/*
 * Handles the delete button of a MessageFragment. Each selected Message2 in the fragment's list is
 * deleted through its dao, and then the adapter's removeSelected is called. After that the
 * select-all box is unchecked, the selection is cleared and the edit bar is hidden. Finally the
 * position callback is told whether the list is now empty.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

import com.lanvovia.fj.mobileclient.model.Message2;

import java.sql.SQLException;
import java.util.Iterator;

class FirstMessageDeleteListener implements android.view.View.OnClickListener {
	final MessageFragment owner;

	FirstMessageDeleteListener(MessageFragment messageFragment) {
		owner = messageFragment;
	}

	public void onClick(View view) {
		Iterator iterator = owner.messages.iterator();
		// Walks owner.messages with an explicit Iterator until hasNext is false. A SQLException on
		// one message is printed, and the loop still goes on to visit the next message.
		do {
			if (!iterator.hasNext())
				break;
			Message2 message = (Message2) iterator.next();
			if (message.isSelected())
				try {
					owner.dao.delete(message);
				} catch (SQLException sqlexception) {
					sqlexception.printStackTrace();
				}
		} while (true);
		// Called once, after the database loop has visited every message in the list.
		owner.adapter.removeSelected();
		// When nothing is left, the no-result view is shown and position 1 is reported.
		if (owner.messages.size() == 0) {
			owner.noResultView.setVisibility(View.VISIBLE);
			owner.adapter.clearSelection();
			owner.callback.onPosition(1);
		}
		owner.chooseAllBox.setChecked(false);
		owner.adapter.deselectAll();
		owner.adapter.clearSelection();
		// Reports 1 for an empty list and 0 otherwise. For example, deleting 3 of 5 messages
		// leaves 2 and reports 0.
		owner.callback.onPosition(owner.messages.size() == 0 ? 1 : 0);
		owner.editLayout.setVisibility(View.GONE);
	}
}
