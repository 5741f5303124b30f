/*
 * Shows package allowance data fetched from the server in a list. onCreateView inflates the
 * layout, starts the HTTP request and attaches a PackageAllowanceAdapter. The reply goes to a
 * TrafficStatsCallback built around this fragment's PackageAllowanceHandler. That handler stores
 * the result and fills the adapter only when the message's what code equals this fragment's type
 * string. The type string is also parsed here to decide whether the list gets the adapter at all.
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
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.PackageAllowance;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.ui.adapter.PackageAllowanceAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.TrafficStatsCallback;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

public class PackageAllowanceFragment extends BaseFragment implements
		com.lanvovia.fj.mobileclient.callback.ActivityResultListener {
	private Context context;
	private View rootView;
	private ListView listView;
	 /**
	  * Tab type as a decimal string such as "1". Integer.parseInt does not trim, so a value with
	  * spaces or letters throws NumberFormatException in onCreateView, even though the handler
	  * compares it after trim().
	  */
	 String type;
	PackageAllowanceAdapter adapter;
	PackageAllowance result;
	private TrafficStatsCallback responseCallback;

	public PackageAllowanceFragment(String type) {
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	/**
	 * Created as a field initializer, during construction and before onCreate, so it exists when
	 * requestData builds the callback. Its no-argument Handler super constructor binds it to the
	 * Looper of the thread that constructs the fragment.
	 */
	private Handler handler = new PackageAllowanceHandler(this);

	/**
	 * Puts the device IMEI from DeviceUtils and the channel number into RequestParams and sends
	 * them to queryPackageAllowanceData.do. A new TrafficStatsCallback wrapping handler is created
	 * for each call and replaces the previous one in responseCallback.
	 */
	private void requestData(long dateRange) {
		Logger.getInstance().info("lyx", "networkRequest");
		RequestParams params = new RequestParams();
		params.put("machineCode",
				DeviceUtils.getImei(getActivity()));
		params.put("channelNo", ChannelUtils.getChannelNo(getActivity()));
		responseCallback = new TrafficStatsCallback(
				handler);
		HttpRequestClient.sendRequestToPath(getActivity(), "",
				"queryPackageAllowanceData.do", params, responseCallback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.getInstance().info("lyx", "onCreated");
		rootView = LayoutInflater.from(context).inflate(
				R.layout.fragment_package_allowance, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_fragment_package_allowance);

		// 1000 * 60 * 60 * 24 * 7 is evaluated in int arithmetic to 604800000 ms, which is seven
		// days and below Integer.MAX_VALUE, so the product does not overflow.
		long dateRange = 1000 * 60 * 60 * 24 * 7;
		requestData(dateRange);
		adapter = new PackageAllowanceAdapter(getActivity(), handler);
		// Types 1, 2 and 3 all attach the same adapter. Any other integer leaves the list without
		// an adapter, and PackageAllowanceHandler ignores responses for such a type as well.
		switch (Integer.parseInt(this.type)) {
		case 1:
			listView.setAdapter(adapter);
			break;
		case 2:
			listView.setAdapter(adapter);
			break;
		case 3:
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
