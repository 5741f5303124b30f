/*
 * Deletes the selected messages of a ThirdMessageFragment from the database through its dao. It
 * then calls the adapter's removeSelected and shows the empty view if nothing is left. Finally it
 * resets selection and the select-all box, hides the edit bar and reports 1 for an empty list or 0
 * otherwise.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

import com.lanvovia.fj.mobileclient.model.Message2;

import java.sql.SQLException;
import java.util.List;

class ThirdMessageDeleteListener implements android.view.View.OnClickListener {
	final ThirdMessageFragment owner;

	ThirdMessageDeleteListener(ThirdMessageFragment thirdMessageFragment) {
		owner = thirdMessageFragment;
	}

	@Override
	public void onClick(View view) {
		// Iterates the raw list through an unchecked cast. A SQLException on one message is
		// printed, and the loop still visits the rest.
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
		if (owner.messages.size() == 0) {
			owner.emptyView.setVisibility(View.VISIBLE);
		}
		owner.adapter.deselectAll();
		owner.selectAllBox.setChecked(false);
		owner.adapter.clearSelection();
		// For example, deleting every one of 4 messages leaves size 0 and reports 1.
		owner.callback.onPosition(owner.messages.size() == 0 ? 1 : 0);
		owner.editLayout.setVisibility(View.GONE);
	}
}
