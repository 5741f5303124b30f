/*
 * Deletes the selected messages of a SecondMessageFragment from the database through its dao. It
 * then calls the adapter's removeSelected and leaves edit mode. The position callback is told 1
 * when the list is empty and 0 otherwise.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

import com.lanvovia.fj.mobileclient.model.Message2;

import java.sql.SQLException;
import java.util.List;

class SecondMessageDeleteListener implements android.view.View.OnClickListener {
	final SecondMessageFragment owner;

	SecondMessageDeleteListener(SecondMessageFragment secondMessageFragment) {
		owner = secondMessageFragment;
	}

	@Override
	public void onClick(View view) {
		// Iterates the fragment's raw list through an unchecked cast to List<Message2>. A
		// SQLException on one message is printed, and the remaining messages are still processed.
		for (Message2 message : (List<Message2>) owner.messages) {
			if (message.isSelected()) {
				try {
					owner.dao.delete(message);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		owner.adapter.removeSelected();
		// When the list ends up empty, the empty view is shown and position 1 is reported.
		if (owner.messages.size() == 0) {
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.adapter.clearSelection();
			owner.callback.onPosition(1);
		}
		owner.adapter.deselectAll();
		owner.selectAllBox.setChecked(false);
		owner.adapter.clearSelection();
		// Reports 0 when messages remain and 1 when the list is empty; for example, 2 remaining
		// messages report 0.
		owner.callback.onPosition(owner.messages.size() == 0 ? 1 : 0);
		owner.editLayout.setVisibility(View.GONE);
	}
}
