/*
 * Market screen: a pull-to-refresh list of store floors with a loading layout over it.
 * onActivityCreated builds the views and then the list, which sends the first store request.
 * Results return through ListLoadHandler, which calls showList or sets an error state. Retry,
 * reload and pull refresh all go through requestStores with different timeouts. An ad tap reaches
 * AdHandler, which stores adInfo and starts a login; onResult with request code 7 opens the ad
 * page and clears adInfo.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.ActivityResultListener;
import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;
import com.lanvovia.fj.mobileclient.model.FloorEntity;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.ui.adapter.FloorAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.FloorListCallback;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingLayout;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingState;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.OnRefreshListener;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullRefreshHelper;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullToRefreshListView;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.RefreshEvent;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.util.List;

/**
 * 商城的主要Fragment
 * 
 */
public class MarketFragment extends BaseFragment implements
		ActivityResultListener , OnRefreshListener{

	private View rootView;

	private TitleWidget titleWidget;

	protected PullToRefreshListView refreshListView;
	private FloorAdapter adapter;
	/**
	 * refreshHelper, loader, loadingLayout and isRefresh are package-private because the handler
	 * and listener classes in this package read them directly.
	 */
	PullRefreshHelper refreshHelper;
	FloorListCallback loader;
	private Context context;
	LoadingLayout loadingLayout;
	boolean isRefresh = false;


	/**
	 * Created with the fragment, before any view exists; the loader built in initList posts its
	 * results here.
	 */
	private Handler dataHandler = new ListLoadHandler(this);

	FloorEntity adInfo;
	private Handler adHandler = new AdHandler(this);

	/**
	 * Must run before initList and requestStores, which use refreshListView and loadingLayout
	 * assigned here.
	 */
	private void initViews() {
		// 获取相关View引用
		titleWidget = (TitleWidget) rootView.findViewById(R.id.fragment_market_title);
		titleWidget
				.setBackBtnDrawable(R.drawable.ic_menu_title_selector);
		titleBackButton = titleWidget
				.findViewById(R.id.title_btn_back);
		titleWidget.setTitleButtonEvents(new TitleBtnListener(this));

		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_listview);
		refreshHelper = new PullRefreshHelper(refreshListView);
        refreshListView.setOnRefreshListener(this);
		// 加载框布局
		loadingLayout = (LoadingLayout) rootView
				.findViewById(R.id.ll_main_act_list_loading);
		loadingLayout.setLoadingState(LoadingState.LOADING);
		loadingLayout.setClickListeners(null, new RetryClickListener(this),
				new ReloadClickListener(this));
	}

	private void initList() {
		loader = new FloorListCallback(dataHandler);
		adapter = new FloorAdapter(context, adHandler);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new StoreItemClickListener(this));
		// A connected device passes 60000 ms; offline it passes 7 * 24 * 3600 * 1000 = 604800000
		// ms, one week.
		if (NetUtils.isNetworkConnected()) {
			requestStores(false, 60000L);
		} else {
			requestStores(false, 7 * 24 * 3600 * 1000l);
		}
	}

	/**
	 * 显示商店列表
	 * 
	 * @param data
	 */
	void showList(Object data) {
		// Anything other than a List, including null, leaves the screen unchanged.
		if (data != null && data instanceof List) {
			List<ArrayFloorEntity> list = (List<ArrayFloorEntity>) data;

			// 空记录提示
			if (DeviceUtils.isListEmpty(list)) {
				loadingLayout.setLoadingState(LoadingState.NO_RESULT);
				loadingLayout.setNoResultText("抱歉，暂时没有商城信息");
			} else {
				loadingLayout.setLoadingState(LoadingState.FINISH);

				// 给楼层标题赋值
				for (int i = 0; i < list.size(); i++) {
					ArrayFloorEntity floor = list.get(i);

					// Floors cycle blue, orange, red by index: 0 and 3 are blue, 1 and 4 orange, 2
					// and 5 red. Each colour is written into its entity before the adapter
					// receives the list.
					if (i % 3 == 0) {
						floor.setColorId(getResources().getColor(
								R.color.floor_color_blue));
					} else if (i % 3 == 1) {
						floor.setColorId(getResources().getColor(
								R.color.floor_color_orange));
					} else if (i % 3 == 2) {
						floor.setColorId(getResources().getColor(
								R.color.floor_color_red));
					}
				}
				adapter.setItems(list);
			}
		}
	}

	/**
	 * 请求商店列表
	 * 
	 * @param isRefresh
	 */
	void requestStores(boolean isRefresh, long timeout) {
		// Stored so ListLoadHandler can choose between an error page and a refresh-failure status
		// when the response arrives.
		this.isRefresh = isRefresh;

		if (loader == null) {
			loader = new FloorListCallback(dataHandler);
		}

		// A pull refresh leaves the current list on screen instead of switching to the loading
		// state.
		if (!isRefresh) {
			loadingLayout.setLoadingState(LoadingState.LOADING);
		}

		RequestParams params = new RequestParams();
		params.put("version", MainApplication.getInstance().getVersion());
		params.put("machineCode", DeviceUtils.getImei(getActivity()));
		params.put("channelNo", "wandoujia");

		// A zero or negative timeout becomes 60000 ms.
		if (timeout <= 0) {
			timeout = 60000L;
		}

		HttpRequestClient.sendInfoRequest(getActivity(), "queryStoreList.do", params,
				timeout, loader);
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_market, container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResult(UserBean user, int requestCode, int resultCode,
			Intent data) {
		// context is set in onCreate, so results that arrive before that are ignored.
		if (context == null)
			return;

		// 登录
		if (requestCode == 7) {
			if (adInfo != null
					&& !DeviceUtils.isStringEmpty(adInfo.getUrl())) {
				String href = adInfo.getUrl();
				if (href.contains("http://") || href.contains("https://")) {

					String title = adInfo.getName();
					// An empty name or the literal text "null" is replaced by the default
					// promotion title.
					if (DeviceUtils.isStringEmpty(title)
							|| "null".equals(title)) {
						title = "优惠活动";
					}
					WebViewLauncher.openWebView(getActivity(), title,
							adInfo.getUrl(), true);
				}

				adInfo = null;
			}
		}
	}

	@Override
	public void onPullRefresh(RefreshEvent event) {
		// A pull refresh sets isRefresh to true and uses a 20000 ms timeout.
		requestStores(true, 20000l);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();

		initList();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter stays null until initList has run.
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}

		// titleWidget is assigned in initViews, called from onActivityCreated, which the fragment
		// lifecycle runs before onResume.
		titleWidget.setMenuBtnSelectStatus(MainApplication.getInstance().getMenuSelectStatus());
	}
}
