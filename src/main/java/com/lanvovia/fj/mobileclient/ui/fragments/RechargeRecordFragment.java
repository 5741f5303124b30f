/*
 * Shows one month of payment records in a list. The constructor receives the month labels and the
 * tab's type index. onCreateView parses the type, requests that month's records from
 * queryPayRecords.do and attaches a RechargeRecordAdapter. The request's PaymentRecordCallback
 * carries the handler and the index as a string. RechargeRecordHandler then fills the adapter only
 * from a message whose what equals this fragment's type.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.callback.ActivityResultListener;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.ui.adapter.RechargeRecordAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.PaymentRecordCallback;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

import java.util.List;

public class RechargeRecordFragment extends BaseFragment implements
		ActivityResultListener {
	private Context context;
	private View rootView;
	private ListView listView;
	/**
	 * Tab index 0 to 5 as a decimal string. It serves as the index into months and as the value
	 * the handler compares msg.what against. It must parse with Integer.parseInt, which does not
	 * trim spaces.
	 */
	String type;
	/**
	 * Month labels indexed by tab. When entry i is the literal 本, entry 4 is read instead, so the
	 * list then needs at least five entries.
	 */
	private List months;
	RechargeRecordAdapter adapter;
	/**
	 * The last list accepted by RechargeRecordHandler, which is also handed to the adapter.
	 */
	List records;
	private PaymentRecordCallback responseCallback;
	/**
	 * Month value actually sent with the last request, resolved in requestRecords.
	 */
	private String month;

	public RechargeRecordFragment(List months, String type) {
		this.months = months;
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	/**
	 * Created during construction, so it is ready before requestRecords hands it to the callback.
	 */
	private Handler handler = new RechargeRecordHandler(this);

	/**
	 * Resolves the month for index i, using entry 4 whenever entry i equals the literal 本. For
	 * example, with i = 5 and months.get(5) equal to 本, month becomes months.get(4). It then sends
	 * the IMEI, the channel number and the month to queryPayRecords.do through a new
	 * PaymentRecordCallback tagged with i as a string. An i outside the list throws
	 * IndexOutOfBoundsException.
	 */
	private void requestRecords(long dateRange, int i) {
		if ("本".equals(months.get(i))) {
			month = (String) months.get(4);
		} else {
			month = (String) months.get(i);
		}
		RequestParams params = new RequestParams();
		params.put("machineCode",
				DeviceUtils.getImei(getActivity()));
		params.put("channelNo", ChannelUtils.getChannelNo(getActivity()));
		params.put("month", month);
		responseCallback = new PaymentRecordCallback(
				handler, i + "");
		HttpRequestClient.sendRequestToPath(getActivity(), "",
				"queryPayRecords.do", params, responseCallback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.getInstance().info("lyx", "onCreated");
		rootView = LayoutInflater.from(context).inflate(
				R.layout.fragment_recharge_record, container, false);
		listView = (ListView) rootView
				.findViewById(R.id.lv_fragment_recharge_record);

		// Evaluates in int arithmetic to 604800000 ms, which is seven days and does not overflow.
		long dateRange = 1000 * 60 * 60 * 24 * 7;
		adapter = new RechargeRecordAdapter(getActivity(), handler);
		// Cases 0 to 5 are identical: request the month at index type, then attach the adapter. A
		// type outside 0 to 5 sends no request and attaches no adapter.
		switch (Integer.parseInt(this.type)) {
		case 0:
			requestRecords(dateRange, Integer.parseInt(this.type));
			listView.setAdapter(adapter);
			break;
		case 1:
			requestRecords(dateRange, Integer.parseInt(this.type));
			listView.setAdapter(adapter);
			break;
		case 2:
			requestRecords(dateRange, Integer.parseInt(this.type));
			listView.setAdapter(adapter);
			break;
		case 3:
			requestRecords(dateRange, Integer.parseInt(this.type));
			listView.setAdapter(adapter);
			break;
		case 4:
			requestRecords(dateRange, Integer.parseInt(this.type));
			listView.setAdapter(adapter);
			break;
		case 5:
			requestRecords(dateRange, Integer.parseInt(this.type));
			listView.setAdapter(adapter);
			break;
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onResult(UserBean user, int index, int resultCode, Intent data) {
	}
}
