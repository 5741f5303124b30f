/*
 * Builds the home screen. It inflates the layout, binds views, fills the menu grid with six fixed
 * entries and a placeholder banner, then posts a home data request whose replies pass through
 * HomeDataCallback to DataResponseHandler and come back into the show methods here. Banner and
 * floor taps arrive through MessageHandler, and menu taps through ItemClickHandler. Each stores
 * the tapped item in a pending field and starts login with request code 5, 7 or 3; MessageHandler
 * always does this, ItemClickHandler only for a user who is not logged in. onResult then opens the
 * stored page and clears the field. The helper classes read and write the package-private fields
 * directly, so those fields must be set in onCreateView before any message or click arrives.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.callback.ActivityResultListener;
import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;
import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.model.FloorEntity;
import com.lanvovia.fj.mobileclient.model.ItemEntity;
import com.lanvovia.fj.mobileclient.model.MineBill;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.ui.adapter.BannerAdapter;
import com.lanvovia.fj.mobileclient.ui.adapter.BannerSelectListener;
import com.lanvovia.fj.mobileclient.ui.adapter.FloorAdapter;
import com.lanvovia.fj.mobileclient.ui.adapter.ProductAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.HomeDataCallback;
import com.lanvovia.fj.mobileclient.ui.widget.AdViewPager;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingLayout;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingState;
import com.lanvovia.fj.mobileclient.ui.widget.MaxGridView;
import com.lanvovia.fj.mobileclient.ui.widget.MaxListView;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.OnRefreshListener;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullRefreshHelper;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.RefreshEvent;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
		ActivityResultListener, BannerSelectListener, OnRefreshListener {
	/**
	 * 根布局
	 */
	private View rootView;
	/**
	 * Set to FINISH when the views are bound, and again by DataResponseHandler on every reply.
	 */
	LoadingLayout loadingLayout;
	/**
	 * 页面刷新动画
	 */
	AnimationDrawable refreshAnimation;
	/**
	 * 下拉刷新滚动容器
	 */
	private PullToRefreshScrollView refreshScrollView;

	private LinearLayout scrollContent;
	private LinearLayout leftMoneyLayout;
	private LinearLayout leftConversationLayout;
	private LinearLayout excessFlowLayout;
	private RelativeLayout leftFlowLayout;
	private AdViewPager bannerPager;
	private TextView leftFlowText;
	private TextView excessFlowText;
	private TextView leftMoneyText;
	private TextView leftConversationText;
	private TextView flowUnitText;
	private TextView conversationUnitText;
	/**
	 * 主菜单宫格布布局
	 */
	private MaxGridView menuGrid;
	private MaxListView floorList;
	private FloorAdapter floorAdapter;
	BannerAdapter bannerAdapter;
	ProductAdapter menuAdapter;
	/**
	 * 广告数据
	 */
	private BannerEntity headerData;
	/**
	 * 菜单name,总数为6
	 */
	private String[] menuNames = { "账单查询", "充流量", "充话费", "办套餐", "热门业务", "积分兑换" };
	/**
	 * 菜单code
	 */
	private String[] menuCodes = { "zhangdanchaxun", "chongliuliang",
			"chonghuafei", "banyewu", "remenyewu", "jifenduihuan" };
	/**
	 * DataResponseHandler clears this just before showFloors runs.
	 */
	List floorItems = new ArrayList();
	/**
	 * 选择菜单类型待处理标志
	 */
	ItemEntity pendingMenuItem;
	/**
	 * 待处理的广告
	 */
	BannerEntity pendingHeaderData;
	/**
	 * 楼层内容
	 */
	FloorEntity popupData;
	private ImageButton menuButton;
	private LinearLayout defaultTitleLayout;
	/**
	 * Area code sent as home_city with every home data request. resolveHomeCity rewrites it from
	 * the user's county, and it is 590 when no user is logged in.
	 */
	private String homeCity = "590";
	/**
	 * Parallel to cityCodes by index. resolveHomeCity takes the first name that the county
	 * contains, so the order of this array decides which code wins.
	 */
	private final String[] cityNames = { "福建", "福州", "厦门", "宁德", "莆田", "泉州",
			"漳州", "龙岩", "三明", "南平" };
	private final String[] cityCodes = { "590", "591", "592", "593", "594",
			"595", "596", "597", "598", "599" };
	/**
	 * 所属Activity
	 */
	private Context context;
	/**
	 * 滚动视图的刷新
	 */
	PullRefreshHelper pullRefreshHelper;
	/**
	 * 刷新图标
	 */
	private ImageView titleIcon;

	/**
	 * 点击事件处理
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);

	/**
	 * Shared by the banner and floor adapters to report taps. MessageHandler turns those taps into
	 * pending items and login requests.
	 */
	private Handler adHandler = new MessageHandler(this);

	/**
	 * Receives the home data replies through dataLoader and calls back into the show methods on
	 * the thread that created this fragment.
	 */
	private Handler responseHandler = new DataResponseHandler(this);

	/**
	 * Created in setupContent and passed to every request. DataResponseHandler also reads its
	 * cached session to stamp the refresh time.
	 */
	HomeDataCallback dataLoader;

	// 创建并初始化根view
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 填充根view
		rootView = layoutInflater.inflate(R.layout.fragment_home, container,
				false);
		// 绑定控件
		bindViews();
		// 调整Banner高度
		adjustBannerSize();

		// 填充内容
		setupContent();
		return rootView;
	}

	/**
	 * Walks cityNames in order and takes the code of the first name found inside the user's
	 * county, so a county of 厦门市 gives 592. Because 福建 is checked first, a county string that
	 * contains it gives 590 even if it also names a city. A logged-in user with an empty or
	 * unmatched county leaves homeCity at its previous value; only the logged-out case resets it
	 * to 590.
	 */
	private void resolveHomeCity() {
		if (MainApplication.getInstance().isLogin()) {
			if (!DeviceUtils.isStringEmpty(MainApplication.getInstance().getUserInfo().getUserCounty())) {
				for (int i = 0; i < cityNames.length; i++) {
					if (MainApplication.currentUser.getUserCounty().contains(
							cityNames[i].trim())) {
						homeCity = cityCodes[i].trim();
						break;
					}
				}
			}
		} else {
			homeCity = "590";
		}
	}

	/**
	 * Looks up every view in rootView, so it must run after inflation. It also wires click
	 * listeners to onClick, wraps the scroll view in pullRefreshHelper, and takes refreshAnimation
	 * from the title icon background, which must be an AnimationDrawable or the cast throws.
	 */
	private void bindViews() {
		leftFlowLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_left_flow);
		excessFlowLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_home_excess_flow);
		leftFlowLayout.setOnClickListener(this);

		leftMoneyLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_left_money);
		leftMoneyLayout.setOnClickListener(this);

		leftConversationLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_left_conversation);
		leftConversationLayout.setOnClickListener(this);

		titleBackButton = rootView.findViewById(R.id.title_menu_back);
		titleIcon = (ImageView) rootView.findViewById(R.id.title_pg);
		titleIcon.setOnClickListener(this);
		refreshAnimation = (AnimationDrawable) titleIcon.getBackground();
		scrollContent = (LinearLayout) rootView
				.findViewById(R.id.ll_scrollView_home);

		// title的左右图标设置事件
		titleBackButton.setOnClickListener(this);
		menuButton = (ImageButton) rootView
				.findViewById(R.id.title_home_btn_menu);
		menuButton.setOnClickListener(this);

		defaultTitleLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_default_title);
		refreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		pullRefreshHelper = new PullRefreshHelper(refreshScrollView);
		// 获取楼层列表控件
		floorList = (MaxListView) rootView.findViewById(R.id.home_floor_list);
		// 获取GridView控件
		menuGrid = (MaxGridView) rootView.findViewById(R.id.bis_gridview);
		bannerPager = (AdViewPager) rootView.findViewById(R.id.banner_pager);
		// 用户流量等 初始化绑定控件
		leftFlowText = (TextView) rootView.findViewById(R.id.home_left_flow);
		excessFlowText = (TextView) rootView
				.findViewById(R.id.home_excess_flow);
		leftMoneyText = (TextView) rootView.findViewById(R.id.home_left_money);
		leftConversationText = (TextView) rootView
				.findViewById(R.id.home_left_conversation);
		flowUnitText = (TextView) rootView.findViewById(R.id.home_left_flow_unit);
		conversationUnitText = (TextView) rootView.findViewById(R.id.home_left_conversation_unit);
		// 下拉刷新监听
		refreshScrollView.setOnRefreshListener(this);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ll_main_home_list_loading);
		loadingLayout.setLoadingState(LoadingState.FINISH);
		updateTitleVisibility();
		callback.isCloseMenu(bannerPager);
		callback.onPageChange(titleBackButton);

	}

	/**
	 * 调整Banner高度
	 */
	private void adjustBannerSize() {
		// 获取banner控件
		RelativeLayout bannerLayout = (RelativeLayout) rootView
				.findViewById(R.id.root_banner);
		// The banner height is two fifths of the screen width: a 1080 px wide screen gives
		// round(1080 / 5 * 2) = 432 px. The cast assumes the banner's parent is a LinearLayout.
		int width = getResources().getDisplayMetrics().widthPixels;
		// 比例缩放
		int height = Math.round(width * 1.0f / 5 * 2);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		bannerLayout.setLayoutParams(layoutParams);
	}

	/**
	 * 绑定控件与数据
	 */
	private void setupContent() {

		// Order matters here. Each adapter is created before the fill method that uses it, and
		// fillHeader calls bannerAdapter without a null check. dataLoader and homeCity are set
		// before the first request. floorAdapter takes context from onCreate, which runs before
		// onCreateView. The request gets 60000 when the network is connected and 604800000
		// otherwise.
		menuAdapter = new ProductAdapter(menuGrid);
		menuGrid.setOnItemClickListener(itemClickListener);
		menuGrid.setAdapter(menuAdapter);

		// 首页适配器
		bannerAdapter = new BannerAdapter(bannerPager, this, adHandler);

		// 填充广告数据
		fillHeader();
		// 填充动作按钮
		fillMenu();

		// 底部推荐适配
		floorAdapter = new FloorAdapter(context, adHandler);
		floorList.setAdapter(floorAdapter);
		// Banner适配器
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setCurrentItem(1, false);

		// 创建网络数据异步加载
		dataLoader = new HomeDataCallback(responseHandler);

		// 获取当前城
		resolveHomeCity();
		// 首页刷新
		if (NetUtils.isNetworkConnected())
			requestHomeData(60000L);
		else
			requestHomeData(604800000L);

		// Builds the indicator dots for the placeholder banner, with the first dot selected.
		updateBannerPointer(0);

		// A touch pauses and resumes auto scrolling, and a single tap opens the banner at that
		// position.
		bannerPager.setOnTouchListener(new TouchHandler(this));

		bannerPager.setOnSingleClickListener(new SingleClickHandler(this));
	}

	/**
	 * 填充菜单按钮, 不超过6个时3列, 否则4列
	 */
	private void fillMenu() {
		// Builds one ItemEntity per menuNames entry. Each gets its index as sort, the matching
		// menuCodes entry as subtitle and an empty image URL, and only the last one gets count 0.
		// The six fixed names give three columns; seven or more would give four.
		if (menuAdapter != null) {
			List list = new ArrayList();
			list.clear();
			for (int j = 0; j < menuNames.length; j++) {
				ItemEntity menuInfo = new ItemEntity();
				menuInfo.setTitle(menuNames[j]);
				menuInfo.setSort(j);
				menuInfo.setSubtitle(menuCodes[j]);
				menuInfo.setImageUrl("");
				if (j == menuNames.length - 1) {
					menuInfo.setCount(0);
				}
				list.add(menuInfo);
			}
			if (!DeviceUtils.isListEmpty(list)) {
				if (list.size() <= 6) {
					menuGrid.setNumColumns(3);
				} else if (list.size() > 6) {
					menuGrid.setNumColumns(4);
				}
			}
			menuAdapter.setItems(list);
		}
	}

	/**
	 * 填充Banner
	 */
	private void fillHeader() {
		// A single banner with an empty URL and empty sharing fields fills the pager until
		// showBanner receives the server's banner list.
		headerData = new BannerEntity();
		headerData.setUrl("");
		headerData.setSharingLink("");
		headerData.setSharingContent("");
		bannerAdapter.setSingleBanner(headerData);
	}

	/**
	 * 根据当前系统版本显示或隐藏标题栏
	 */
	private void updateTitleVisibility() {
		// KITKAT is API level 19. The default title is shown on that level and above, and is
		// removed from the layout below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			defaultTitleLayout.setVisibility(View.VISIBLE);

		} else {
			defaultTitleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取广告数据等
	 */
	private void requestHomeData(long timeOut) {

		// Every request carries the app version, homeCity, the device IMEI and the channel number,
		// and its reply goes to dataLoader.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

		params.put("version",
				MainApplication.getInstance().getVersion());
		params.put("home_city", homeCity);
		params.put("machineCode",
				DeviceUtils.getImei(getActivity()));
		// 获取渠道号
		params.put("channelNo", ChannelUtils.getChannelNo(getActivity()));
		// 发送请求
		HttpRequestClient.sendRequestToPath(getActivity(),
				"http://wap.carrier.example/app/appserver/information/app/1.0.0/", "queryList.do",
				params, dataLoader);
	}

	/**
	 * 跳转网络页面
	 * 
	 * @param context
	 * @param pageTitle
	 * @param url
	 * @param sharingLink
	 * @param sharingContent
	 * @param activityId
	 * @param shareImg
	 */
	private void openPage(final Context context, final String pageTitle,
			final String url, final String sharingLink,
			final String sharingContent, final int activityId,
			final String shareImg) {
		// A null shareImg is passed on as an empty string; the other sharing values are passed as
		// given.
		WebViewLauncher.openWebViewWithShare(context, pageTitle, url, true,
				sharingLink, sharingContent, "", activityId, shareImg == null ? "" : shareImg);
	}

	/**
	 * 加载菜单
	 * 
	 * @param obj
	 */
	void showMenu(Object obj) {
		// Replaces the grid items with the server list, using the same column rule as fillMenu: up
		// to six items gives three columns and more gives four. An empty list is still passed to
		// the adapter but leaves the column count unchanged.
		if (obj != null && obj instanceof List) {
			List list = (List) obj;
			if (!DeviceUtils.isListEmpty(list)) {
				if (list.size() <= 6) {
					menuGrid.setNumColumns(3);
				} else if (list.size() > 6) {
					menuGrid.setNumColumns(4);
				}
			}
			menuAdapter.setItems(list);
		}
	}

	/**
	 * 下载欢迎页图片
	 * 
	 * @param url
	 * @param id
	 */
	private void startWelcomeService(String url, String id) {
		// The service is found by its action and limited to this app's own package; url and id
		// travel as extras.
		Intent intent = new Intent(
				"com.lanvovia.jl.mobileclient.downwelcome.action").setPackage(getActivity()
				.getPackageName());
		intent.putExtra("wel_url_key", url);
		intent.putExtra("wel_id_key", id);
		getActivity().startService(intent);
	}

	/**
	 * 欢迎页处理
	 * 
	 * @param obj
	 */
	void showWelcome(Object obj) {
		if (obj != null && obj instanceof List) {
			List data = (List) obj;
			// Needs at least two entries: the first is the image URL and the second is its id.
			// Both are cast to String, so any other element type throws ClassCastException.
			if (data.size() >= 2) {
				String url = (String) data.get(0);
				String id = (String) data.get(1);
				startWelcomeService(url, id);
			}
		}
	}

	/**
	 * 显示广告
	 * 
	 * @param obj
	 */
	void showBanner(Object obj) {
		// A reply that is not a list is ignored. After the banners are replaced, the dots are
		// rebuilt with the first one selected.
		if (obj != null && obj instanceof List) {
			List banners = (List) obj;
			bannerAdapter.setBanners(banners);
			updateBannerPointer(0);
		}
	}

	/**
	 * 轮播栏指示添加
	 * 
	 * @param selection
	 */
	private void updateBannerPointer(int selection) {
		if (bannerAdapter != null) {
			// 执行操作
			View containerView = rootView
					.findViewById(R.id.root_banner);
			LinearLayout indicatorGroup = (LinearLayout) containerView
					.findViewById(R.id.banner_pointer_group);
			// Adds or removes dots until their count matches bannerAdapter.getRealCount(), then
			// marks only the dot at selection as selected. With 3 dots and 5 banners the
			// difference is 2, so two dots are inflated; with 5 dots and 2 banners the last 3 are
			// removed. Dots are only added while an activity is attached, and a selection outside
			// the range leaves no dot selected.
			int curSize = indicatorGroup.getChildCount();
			int dataSize = bannerAdapter.getRealCount();
			int difference = dataSize - curSize;
			if (difference > 0) {
				android.support.v4.app.FragmentActivity activity = getActivity();
				if (activity != null) {
					for (int i = 0; i < difference; i++) {
						LayoutInflater inflater = LayoutInflater.from(activity);
						ImageView pointImage = (ImageView) inflater.inflate(
								R.layout.point, indicatorGroup, false);
						indicatorGroup.addView(pointImage);
					}
				}
			} else if (difference < 0) {
				for (int i = 0; i < Math.abs(difference); i++) {
					indicatorGroup.removeViewAt(indicatorGroup.getChildCount() - 1);
				}
			}

			for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
				View point = indicatorGroup.getChildAt(i);
				if (i == selection) {
					point.setSelected(true);
				} else {
					point.setSelected(false);
				}
			}

		}
	}

	/***
	 * 显示默认的流量（显示--）
	 * 
	 * @param obj
	 */
	void showDefaultFlow(Object obj) {
		// obj is never read. The four values become placeholders and the flow unit becomes G,
		// while the conversation unit text keeps its old value.
		leftFlowText.setText("--");
		excessFlowText.setText("--");
		leftMoneyText.setText("--");
		leftConversationText.setText("--");
		flowUnitText.setText("G");
	}

	/***
	 * 显示用的流量信息
	 * 
	 * @param obj
	 */
	void showFlowInfo(Object obj) {
		if (obj != null) {
			Log.i("HomeFragment", "resp:" + obj.toString());
			// obj must be a MineBill, or the cast throws ClassCastException. When excess is not
			// "0" the excess row is made visible and shows the amount followed by its unit.
			MineBill o = (MineBill) obj;
			if (o.getFlow().getUnused().indexOf("--") >= 0
					&& o.getFlow().getExcess().indexOf("--") >= 0) {
				if (!o.getFlow().getExcess().equals("0")) {
					excessFlowLayout.setVisibility(View.VISIBLE);
					excessFlowText.setText(o.getFlow().getExcess()
							+ o.getFlow().getExcessUnit());
				}
				leftFlowText.setText(o.getFlow().getUnused());
				// GB and MB are shortened to G and M, and any other unit is shown as sent, so KB
				// stays KB.
				if (o.getFlow().getUnit().equals(
						"GB")) {
					flowUnitText.setText("G");
				} else if (o.getFlow().getUnit().equals("MB")) {
					flowUnitText.setText("M");
				} else {
					flowUnitText.setText(o.getFlow().getUnit());
				}
			} else {
				if (!o.getFlow().getExcess().equals("0")) {
					excessFlowLayout.setVisibility(View.VISIBLE);
					excessFlowText.setText(o.getFlow().getExcess()
							+ o.getFlow().getExcessUnit());
				}
				if (o.getFlow().getUnit().equals(
						"GB")) {
					flowUnitText.setText("G");
				} else if (o.getFlow().getUnit().equals("MB")) {
					flowUnitText.setText("M");
				} else {
					flowUnitText.setText(o.getFlow().getUnit());
				}
				leftFlowText.setText(o.getFlow().getUnused());
			}
			// Balance and voice values are set the same way in both branches.
			leftMoneyText.setText(o.getFee());
			leftConversationText.setText(o.getVoice().getUnused());
			conversationUnitText.setText(o.getVoice().getUnit());
		}
	}

	/**
	 * 加载楼层推荐数据
	 * 
	 * @param obj
	 */
	void showFloors(Object obj) {
		if (obj != null && obj instanceof List) {
			List list = (List) obj;
			if (!DeviceUtils.isListEmpty(list)) {
				for (int i = 0; i < list.size(); i++) {
					// Each entry must be an ArrayFloorEntity. Colours cycle by index through blue,
					// orange and red, so index 4 (4 % 3 = 1) is orange.
					ArrayFloorEntity floor = (ArrayFloorEntity) list.get(i);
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
				floorAdapter.setItems(list);
				// Focus goes back to the scroll content once the list is filled.
				scrollContent.requestFocus();
			}
		}
	}

	@Override
	public void onResult(UserBean user, int requestCode, int resultCode,
			Intent data) {
		// Flow values are reset to placeholders first, then homeCity is read again because the
		// login may have changed the user. The request codes match those started elsewhere: 3 from
		// ItemClickHandler, and 5 and 7 from MessageHandler.
		showDefaultFlow(null);
		if (context != null) {
			resolveHomeCity();

			// Each pending branch clears its field once handled, so a later result cannot reopen
			// the same page.
			if (requestCode == 3) { // 栏目内容
				if (pendingMenuItem != null) {
					WebViewLauncher.openWebView(getActivity(), pendingMenuItem
							.getTitle(), pendingMenuItem.getImageUrl(), true);
					pendingMenuItem = null;
				}
			} else if (requestCode == 5) {// 头广告
				if (pendingHeaderData != null
						&& !DeviceUtils.isStringEmpty(pendingHeaderData
								.getSharingContent())) {
					if (pendingHeaderData.getSharingContent().contains(
							"http://")
							|| pendingHeaderData.getSharingContent().contains(
									"https://")) {
						String title = pendingHeaderData.getActivityTitle();
						if (DeviceUtils.isStringEmpty(title)
								|| "null".equals(title)) {
							title = "优惠活动";
						}
						openPage(getActivity(), title, pendingHeaderData
								.getSharingContent(), pendingHeaderData
								.getSharingLink(), pendingHeaderData.getDesc(),
								pendingHeaderData.getId(), pendingHeaderData
										.getShareImg());
					}
					pendingHeaderData = null;
				}
			} else if (requestCode == 7) {// 推广内容
				// Same rule as the banner branch, but using the floor's URL and name.
				if (popupData != null
						&& !DeviceUtils.isStringEmpty(popupData.getUrl())) {
					if (popupData.getUrl().contains("http://")
							|| popupData.getUrl().contains("https://")) {
						String title = popupData.getName();
						if (DeviceUtils.isStringEmpty(title)
								|| "null".equals(title)) {
							title = "优惠活动";
						}
						WebViewLauncher.openWebView(getActivity(), title, popupData
								.getUrl(), true);
					}
					popupData = null;
				}
			} else if (requestCode == 1) {
				// Code 1 starts a fresh home data request.
				requestHomeData(60000L);
			}
		}
	};

	/***************************************************************************
	 * Fragment's Life Cycle
	 **************************************************************************/

	@Override
	public void onPullRefresh(RefreshEvent event) {
		// The title icon animation runs until DataResponseHandler stops it on the next reply.
		refreshAnimation.start();
		requestHomeData(20000L);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes the menu grid each time the fragment is shown again.
		if (menuAdapter != null && !hidden) {
			menuAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onBannerSelected(int selection) {
		updateBannerPointer(selection);
	}

	// 记录所属Activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is captured here, before onCreateView, so setupContent can pass it to
		// FloorAdapter; onResult does nothing while it is null.
		context = getActivity();
	}

	// 可见时让内容获取焦点
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The hint can arrive before onCreateView, while scrollContent is still null.
			if (scrollContent != null) {
				scrollContent.requestFocus();
			}
		}
	}
	
	// 重置流量显示并刷新数据
	@Override
	public void onStart() {
		super.onStart();
		// Flow values are reset to placeholders each time the fragment starts, and a fresh request
		// then refills them.
		showDefaultFlow(null);
		requestHomeData(20000L);
	}

	// 恢复广告轮播
	@Override
	public void onResume() {
		super.onResume();
		if (bannerAdapter != null) {
			bannerAdapter.startAutoScroll();
		}
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
		// The menu button mirrors the selection state held by MainApplication.
		menuButton.setSelected(MainApplication.getInstance().getMenuSelectStatus());
	}

	// 停止广告轮播
	@Override
	public void onStop() {
		super.onStop();
		if (bannerAdapter != null) {
			bannerAdapter.stopAutoScroll();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three summary blocks each open a fixed web page with an empty title.
		case R.id.rl_left_flow:
			WebViewLauncher
					.openWebView(
							getActivity(),
							"",// 流量
							"http://wap.carrier.example/app/apppage/portal/html/mine/packageAllowance.html?flag=3",
							true);
			break;
		case R.id.ll_left_money:
			WebViewLauncher.openWebView(getActivity(), "",// 充话费
					"http://wap.carrier.example/app/apppage/portal/html/prepaid/czhf.html",
					true);
			break;
		case R.id.ll_left_conversation:
			WebViewLauncher
					.openWebView(
							getActivity(),
							"",// 语音
							"http://wap.carrier.example/app/apppage/portal/html/mine/packageAllowance.html?flag=1",
							true);
			break;
		case R.id.title_menu_back:
			callback.transferMsg(v);
			break;
		case R.id.title_home_btn_menu:
			openMessage(getActivity(), true);
			break;
		case R.id.title_pg:
			// The title icon starts the same refresh as a pull gesture.
			refreshAnimation.start();
			requestHomeData(20000L);
			break;
		default:
			break;
		}
	}

}
