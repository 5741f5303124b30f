/*
 * Red-packet page: on creation it sends a "queryList.do" request with the app version, device IMEI
 * and channel number. The reply goes to an EmptyCallback wrapping a RedBagHandler bound to this
 * activity. Views are looked up before their click listeners are set. Both the get button and the
 * share button in the title only show a toast.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.callback.EmptyCallback;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

/**
 *
 * 红包活动
 *
 */
public class RedBagActivity extends BaseActivity implements View.OnClickListener{
	private EmptyCallback callback;
	/**
	 * Created with this activity at field initialisation. onCreate wraps it in the callback before
	 * any request is sent.
	 */
	private Handler handler = new RedBagHandler(this);
	/**头标题布局*/
	private TitleWidget titleWidget;
	/**头标题分享按钮*/
	private ImageButton menuButton;
	/**获取红包按钮*/
	private Button redBagButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home_banner_redbag);
		// Must be set before requestList, which passes callback to the request client.
		callback = new EmptyCallback(handler);
		// 6000 ms is positive, so requestList uses it as given.
		requestList(6000l);
		// initViews must come before bindListeners, which sets listeners on the buttons found
		// here.
		initViews();
		bindListeners();
	}

	/***
	 * 请求列表数据
	 * @param delayTime
	 */
	private void requestList(long delayTime) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("version", MainApplication.getInstance().getVersion());
		params.put("machineCode", DeviceUtils.getImei(this));
		params.put("channelNo", ChannelUtils.getChannelNo(this));

		String request_url = "queryList.do";
		// Any non-positive value falls back to 60000 ms. For example, 0 or -1 gives 60000, while
		// 6000 stays 6000.
		long time = delayTime > 0L ? delayTime : 60000L;
		HttpRequestClient.sendInfoRequest(this, request_url, params, time, callback);
	}

	/**绑定监听*/
	private void bindListeners() {
		redBagButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
	}
	/**初始化页面内容*/
	private void initViews() {
		redBagButton = (Button) findViewById(R.id.tv_home_banner_get_redbag);
		titleWidget = (TitleWidget) findViewById(R.id.fragment_home_banner_title);
		// The menu button is looked up inside titleWidget after its drawable is set. It uses the
		// shared title_btn_menu id, which onClick checks.
		titleWidget.setMenuBtnDrawable(R.drawable.btn_share_press);
		menuButton =(ImageButton) titleWidget.findViewById(R.id.title_btn_menu);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each handled button only shows a short toast. Any other id does nothing.
		switch (v.getId()) {
			case R.id.tv_home_banner_get_redbag:
				Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
				break;
			case R.id.title_btn_menu:
				Toast.makeText(this, "share", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
