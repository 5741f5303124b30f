/*
 * Lists stored Message2 rows whose tag is "3", newest date first, with an edit mode for marking
 * selected rows read or deleting them. onCreateView inflates the layout once. initViews then loads
 * and filters the rows, attaches a MessageAdapter and reports through the PositionCallback whether
 * any rows exist. Listener classes for select-all, delete and read work directly on this
 * fragment's package-visible fields. setUserVisibleHint and markAllRead also report to the same
 * callback.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.db.DBHelper;
import com.lanvovia.fj.mobileclient.callback.IndexCallback;
import com.lanvovia.fj.mobileclient.callback.PositionCallback;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.ui.adapter.MessageAdapter;

import java.sql.SQLException;
import java.util.List;

public class ThirdMessageFragment extends Fragment implements
		IndexCallback {
	private View rootView;
	private ListView listView;

	/**
	 * Query result after filtering. It stays null if the query threw SQLException, and then no
	 * adapter is created.
	 */
	List messages;
	RelativeLayout editLayout;
	private TextView deleteView, readView;
	CheckBox selectAllBox;
	TextView emptyView;
	/**
	 * ORMLite Dao shared by the query, read updates and ThirdMessageDeleteListener. It stays null
	 * if obtaining it threw SQLException.
	 */
	Dao dao;
	private DBHelper dbHelper;
	/**
	 * Non-null only when at least one message survives filtering.
	 */
	MessageAdapter adapter;
	/**
	 * Receives 0 when rows are shown and 1 when the list is empty.
	 */
	PositionCallback callback;

	public ThirdMessageFragment(PositionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Needs rootView inflated first, and runs only once, from onCreateView.
	 */
	private void initViews() {
		editLayout = (RelativeLayout) rootView
				.findViewById(R.id.layout_edit);
		listView = (ListView) rootView.findViewById(R.id.lv_message);
		deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
		readView = (TextView) rootView.findViewById(R.id.tv_read);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_choose_all);
		emptyView = (TextView) rootView.findViewById(R.id.tv_no_result);
		selectAllBox.setOnCheckedChangeListener(new ThirdMessageCheckListener(this));
		try {
			dbHelper = DBHelper.getInstance(getActivity());
			dao = dbHelper.getMessageDao();
			// Sorts by date in descending order and keeps only rows whose tag column equals "3".
			messages = dao.queryBuilder().orderBy("date", false).where()
					.eq("tag", "3").query();
			if (messages != null && messages.size() > 0) {
				// Walks from the end so that each removal leaves the lower indexes still to be
				// visited unchanged. For example, with 4 rows, removing index 3 does not move
				// indexes 0 to 2.
				for (int i = messages.size() - 1; i >= 0; i--) {
					Message2 messageItem = (Message2) messages
							.get(i);
					// Removes a row only when isGlobal is 2 and both phone numbers are non-null
					// and unequal. A null number on either side keeps the row.
					if (messageItem.getIsGlobal() == 2
							&& messageItem.getPhoneNumber() != null
							&& MainApplication.getInstance().getPhoneNumber() != null
							&& !messageItem.getPhoneNumber().equals(
									MainApplication.getInstance().getPhoneNumber())) {
						messages.remove(messageItem);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Unlike the tag "2" list, this one reports its state to the callback as soon as it loads:
		// 0 with rows, 1 when empty or null.
		if (messages != null && messages.size() > 0) {
			adapter = new MessageAdapter(getActivity(), messages,
					this);
			listView.setAdapter(adapter);
			emptyView.setVisibility(View.GONE);
			callback.onPosition(0);
		} else {
			callback.onPosition(1);
			emptyView.setVisibility(View.VISIBLE);
		}
		deleteView.setOnClickListener(new ThirdMessageDeleteListener(this));
		readView.setOnClickListener(new ThirdMessageReadListener(this));
	}

	/**
	 * 将编辑状态下选中的项标记为已读状态
	 */	
	public void markAllRead() {
		for (int i = 0; i < messages.size(); i++) {
			Message2 message = (Message2) messages.get(i);
			// Only messages that are selected and unread are persisted. A failed update is
			// printed, and the loop goes on to the next message.
			if (message.isSelected() && !message.isRead()) {
				message.setRead(true);
				try {
					dao.update(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Leaves edit mode and reports 0. Unchecking select-all also calls deselectAll through
		// ThirdMessageCheckListener when the box was checked.
		editLayout.setVisibility(View.GONE);
		adapter.clearSelection();
		callback.onPosition(0);
		selectAllBox.setChecked(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the same view on later calls, so the query and listener wiring happen once per
		// instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_service, container,
					false);
			initViews();
		}
		// A retained rootView may still have a parent from an earlier container. Android rejects
		// adding a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onIndex(int position) {
		if (!((Message2) messages.get(position))
				.isRead()) {
			((Message2) messages.get(position))
					.setRead(true);
			try {
				dao.update(messages.get(position));
			} catch (Exception e) {
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (messages != null && messages.size() > 0) {
				callback.onPosition(0);
			} else {
				callback.onPosition(1);
			}
		}
	}
	
	/**
	 * true hides the edit bar and clears the selection; false shows the edit bar and calls
	 * adapter.refresh().
	 */
	public void setEditMode(boolean isEditing) {
		if (isEditing) {
			editLayout.setVisibility(View.GONE);
			adapter.clearSelection();
		} else {
			editLayout.setVisibility(View.VISIBLE);
			adapter.refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
