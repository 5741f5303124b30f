/*
 * Message list screen backed by an ORMLite DAO. On first view creation it loads messages with tag
 * "1", newest first. It drops those with isGlobal 2 whose phone number differs from the
 * application's current one. It then shows either the list or a no-result view. The same messages
 * list goes to the adapter and is indexed by onIndex and markAllRead. The callback receives 0 when
 * messages exist and 1 otherwise.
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
import com.lanvovia.fj.mobileclient.callback.IndexCallback;
import com.lanvovia.fj.mobileclient.callback.PositionCallback;
import com.lanvovia.fj.mobileclient.db.DBHelper;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.ui.adapter.MessageAdapter;

import java.sql.SQLException;
import java.util.List;

public class MessageFragment extends Fragment implements IndexCallback {
	private View rootView;
	private ListView listView;
	private TextView readView;
	private TextView deleteView;
	CheckBox chooseAllBox;
	RelativeLayout editLayout;
	TextView noResultView;

	private DBHelper dbHelper;
	Dao dao;
	List messages;
	MessageAdapter adapter;
	PositionCallback callback;

	public MessageFragment(PositionCallback callback) {
		this.callback = callback;
	}

    private void initViews() {
        editLayout = (RelativeLayout) rootView.findViewById(R.id.layout_edit);
		listView = (ListView) rootView.findViewById(R.id.lv_message);
        deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
        readView = (TextView) rootView.findViewById(R.id.tv_read);
		chooseAllBox = (CheckBox)rootView.findViewById(R.id.cb_choose_all);
		noResultView = (TextView)rootView.findViewById(R.id.tv_no_result);

		chooseAllBox.setOnCheckedChangeListener(new FirstMessageCheckListener(this));

        try {
            dbHelper = DBHelper.getInstance(getActivity());
            dao = dbHelper.getMessageDao();
            // orderBy("date", false) sorts descending, so index 0 is the newest message.
            messages = dao.queryBuilder().orderBy("date", false).where().eq("tag", "1").query();
			if (null != messages && messages.size() > 0) {
                // Walking from the end means a removal shifts only entries that were already
                // checked.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message2 m = (Message2) messages.get(i);
                    if (m.getIsGlobal() == 2 && null != m.getPhoneNumber()) {
                        // The filter applies only when the application has a phone number; for
                        // example, a global-2 message for number A is removed while the user is B,
                        // but kept if no number is set.
                        if (null != MainApplication.getInstance().getPhoneNumber() && !m.getPhoneNumber().equals(MainApplication.getInstance().getPhoneNumber()))
                            messages.remove(m);
                    }
                }
            }
        } catch (SQLException e) {
            // After a query failure messages may stay null, which leads to the no-result view
            // below.
            e.printStackTrace();
        }

        if(null != messages && messages.size() > 0){
            adapter = new MessageAdapter(getActivity(), messages, this);
            listView.setAdapter(adapter);
			noResultView.setVisibility(View.GONE);
        }else {
			noResultView.setVisibility(View.VISIBLE);
		}

        deleteView.setOnClickListener(new FirstMessageDeleteListener(this));
        readView.setOnClickListener(new FirstMessageReadListener(this));
    }
	
	/**
	 * Only messages that are both selected and unread are written back, and each DAO failure is
	 * printed while the loop continues. Afterwards the edit bar hides, selection clears, the
	 * callback receives 0 and select-all is unchecked. This expects adapter to exist, which
	 * initViews creates only for a non-empty list.
	 */
	public void markAllRead() {
		for (int i = 0; i < messages.size(); i++) {
			Message2 message = (Message2)messages.get(i);
			if (message.isSelected() && !message.isRead()) {
				message.setRead(true);
				try {
					dao.update(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		editLayout.setVisibility(View.GONE);
		adapter.clearSelection();
		callback.onPosition(0);
		chooseAllBox.setChecked(false);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialized once and reused; on later calls it is first
        // detached from its old parent so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_service, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

	@Override
	public void onIndex(int position) {
		// Only an unread message is written back and the list redrawn; an update failure is
		// silently ignored.
		if (!((Message2)messages.get(position)).isRead()) {
			((Message2)messages.get(position)).setRead(true);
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
		// Each time the page becomes visible it reports 0 for a non-empty list and 1 for an empty
		// or unloaded one.
		if (isVisibleToUser) {
			if (messages != null && messages.size() > 0) {
				callback.onPosition(0);
			}else {
				callback.onPosition(1);
			}
		}
	}

	/**
	 * Passing true hides the edit bar and clears the selection; false shows the bar and refreshes
	 * the adapter.
	 */
	public void setEditMode(boolean isEdit) {
		if (isEdit) {
			editLayout.setVisibility(View.GONE);
			adapter.clearSelection();
		}else {
			editLayout.setVisibility(View.VISIBLE);
			adapter.refresh();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
    }
}
