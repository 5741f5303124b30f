/*
 * Shows package allowance data for one allowance type in a list. onCreateView inflates the layout
 * with the context stored in onCreate, creates a TrafficStatsCallback bound to
 * PackageAllowanceHandler2, sends queryPackageAllowanceData.do, and sets up the adapter. The
 * handler writes the response into packageInfo and the adapter when the message code matches the
 * type.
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
import com.lanvovia.fj.mobileclient.model.PackageAllowance;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.ui.adapter.PackageAllowanceAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.TrafficStatsCallback;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

/**
 * 套餐内使用情况
 *
 */
public class PackageAllowanceFragment2 extends BaseFragment implements ActivityResultListener {
	private ListView listView;
	private Context hostContext;
	private View contentView;
	private TrafficStatsCallback dataLoader;
	private Handler handler = new PackageAllowanceHandler2(this);
	/**
	 * Last allowance data accepted by PackageAllowanceHandler2.
	 */
	PackageAllowance packageInfo ;

	PackageAllowanceAdapter allowanceAdapter;
	/**
	 * Must parse as an integer in onCreateView, because Integer.parseInt throws
	 * NumberFormatException otherwise; the handler compares the trimmed value with "1", "2" and
	 * "3".
	 */
	String allowanceType;    //套餐类型
	public  PackageAllowanceFragment2(String allowanceType) {
		this.allowanceType =allowanceType;
	}

	/**
	 * 请求套餐内使用情况
	 * @param cacheTime 缓存时间
	 */
	private void requestPackageAllowance(long cacheTime) {
		// The request carries only the device IMEI and the channel number.
		Logger.getInstance().info("dev","networkRequest");
		RequestParams requestParams = new RequestParams();
		requestParams.put("machineCode", DeviceUtils.getImei(getActivity()));
		requestParams.put("channelNo", ChannelUtils.getChannelNo(getActivity()));
		HttpRequestClient.sendRequestToPath(getActivity(), "", "queryPackageAllowanceData.do", requestParams, dataLoader);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.getInstance().info("dev","onCreated");
		// Inflates from hostContext, which onCreate(Bundle) sets, so this relies on that callback having
		// already run.
		contentView = LayoutInflater.from(hostContext).inflate(R.layout.fragment_package_allowance, container, false);
		listView = (ListView)contentView.findViewById(R.id.lv_fragment_package_allowance);

		// The loader is recreated whenever the view is created, so each new view sends a fresh
		// request.
		dataLoader = new TrafficStatsCallback(handler);
		requestPackageAllowance(604800000L);
		allowanceAdapter = new PackageAllowanceAdapter(getActivity(),handler);
		// Types 1, 2 and 3 all use the same adapter; any other value leaves the list without an
		// adapter.
		switch (Integer.parseInt(allowanceType)) {
			case 1 : listView.setAdapter(allowanceAdapter) ; break;
			case 2 : listView.setAdapter(allowanceAdapter); break;
			case 3 : listView.setAdapter(allowanceAdapter); break;
			default: break;
		}

		return contentView;
	}
	@Override
	public void onResult(UserBean userBean, int requestCode, int resultCode, Intent intent) {

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Stored here for onCreateView to inflate with.
		hostContext = getActivity();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
