/*
 * Shows the club activity list in a pull-to-refresh list backed by a loading layout. After the
 * activity is created it builds the title bar and list, works out a city code from the login
 * state, and requests queryClubList.do for that code. ClubListHandler receives the response and
 * calls handleClubList or the refresh helper, reading the shared refreshing flag to choose between
 * the loading layout and the pull indicator. Banner clicks go from the adapter to
 * ActivityInfoHandler, which stores pendingBanner and starts login; onResult opens that banner's
 * page when login returns with request code 6.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.loopj.android.http.RequestParams;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.callback.ActivityResultListener;
import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.ui.adapter.ClubBannerAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.ActivityListCallback;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingLayout;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingState;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.OnRefreshListener;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullRefreshHelper;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullToRefreshListView;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.RefreshEvent;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.util.List;

public class ClubListFragment extends BaseFragment implements ActivityResultListener, OnRefreshListener{

    protected PullToRefreshListView listView;


    Context context;


    ActivityListCallback clubRequest;

    ClubBannerAdapter clubAdapter;
    PullRefreshHelper pullToRefresh;
    LoadingLayout loadingLayout;

    private View rootView;
    private TitleWidget titleWidget;


    /**
     * Banner waiting for login to finish. ActivityInfoHandler sets it, and onResult clears it for
     * request code 6.
     */
    BannerEntity pendingBanner;


    /**
     * True while a pull-to-refresh request runs; ClubListHandler reads it to report the outcome on
     * the pull indicator instead of the loading layout.
     */
    boolean refreshing = false;


    /**
     * Default city code, kept when a logged-in user's county matches none of the names below.
     */
    private String homeCity = "590";
    /**
     * Parallel to cityCodes: the name at index i maps to the code at index i, and the first name
     * that the county contains wins.
     */
    private final String[] cityNames = new String[]{
    		"福建", "福州", "厦门", "宁德", "莆田",
    		"泉州", "漳州", "龙岩", "三明", "南平",
    };
    private final String[] cityCodes = new String[]{
    		"590", "591", "592", "593", "594", 
    		"595", "596", "597", "598", "599"
    };
    
    
    private void initViews() {
        titleWidget = (TitleWidget) rootView.findViewById(R.id.fragment_services_title);
        titleWidget.setBackBtnDrawable(R.drawable.ic_menu_title_selector);
        titleBackButton = titleWidget.findViewById(R.id.title_btn_back);
        titleWidget.setTitleButtonEvents(new TitleButtonListener() {

            @Override
            public void doTitleBtnEvent(View view) {
                switch (view.getId()) {
                case R.id.title_btn_back:
                    callback.transferMsg(view);
                    break;
                case R.id.title_btn_menu:
                    openMessage(getActivity(), true);
                    break;
                default:
                    break;
                }
            }
        });
        listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_main_act_list);
        pullToRefresh = new PullRefreshHelper(listView);
        listView.setOnRefreshListener(this);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ll_main_act_list_loading);
        loadingLayout.setLoadingState(LoadingState.LOADING);
        // Both non-null listeners retry a full load with the loading layout shown and a 20000 ms
        // cache time.
        loadingLayout.setClickListeners(null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClubList(false, 20 * 1000);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClubList(false, 20 * 1000);
            }
        });
        loadingLayout.setNoResultText("抱歉，暂时没有您可以参与的活动");
    }


    @Override
    public void onPullRefresh(RefreshEvent event) {
        // Manual refresh keeps the list on screen instead of switching the loading layout to
        // LOADING.
        requestClubList(true, 20 * 1000);
    }


    /**
     * 初始化活动列表
     */
    private void initList() {
        resolveHomeCity();

        clubRequest = new ActivityListCallback(clubListHandler, homeCity);
        clubAdapter = new ClubBannerAdapter(context, clubAdapterHandler);
        listView.setAdapter(clubAdapter);
        
        listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long id) {
				
				// Positions shift down by one to skip the list header, so position 3 becomes item
				// 2, while positions 0 and 1 both become item 0.
				int idx = pos;
				// 跳过头部
				if(idx > 0) {
					idx --;
				}
				
				clubAdapter.onBannerClick(context, idx);
				
			}
		});
        
        
        // When online the request passes a 60000 ms cache time; when offline it passes 604800000
        // ms, which is seven days.
        if (NetUtils.isNetworkConnected()) {
            requestClubList(false, 60 * 1000);
        } else {
            requestClubList(false, 604800000L);
        }
    }

    /**
     * 用于处理获取到的活动信息
     */
    void handleClubList(Object message) {
        // A null or non-list message is ignored and the loading layout stays as it was. An empty
        // list shows the no-result text, and any other list replaces the adapter's items.
        if (message != null) {
            if(message instanceof List) {
                final List list = (List) message;
    			if (list == null||list.size() == 0) {
                    loadingLayout.setLoadingState(LoadingState.NO_RESULT);
                    loadingLayout.setNoResultText("抱歉，暂时没有您可以参与的活动");
                } else {
                    loadingLayout.setLoadingState(LoadingState.FINISH);
                    clubAdapter.setItems(list);
                }
            }
        }
    }
    

    private void openAd(Context context, String cTitle, String origUrl, String sharingLink,String sharingContent, int bannerID, String shareImg) {
        WebViewLauncher.openWebViewWithShare(
            context, cTitle, origUrl, true, sharingLink, sharingContent, "", bannerID, shareImg == null ? "" : shareImg);
    }



    
    /**
     * 根据用户登录状态和号码归属确定地市编码
     */
    private void resolveHomeCity() {
        // If the user is logged in and the county contains "厦门", for example, the loop stops at
        // index 2 and homeCity becomes "592". If the user is logged out, homeCity resets to the
        // first code. An empty or unmatched county leaves the previous value in place.
        if (MainApplication.getInstance().isLogin()) {
            if (!DeviceUtils.isStringEmpty(MainApplication.getInstance().getUserInfo().getUserCounty())) {
                // 用户是在网，并且户口地址不为空
                for (int i = 0; i < cityNames.length; i++) {
                    if (MainApplication.currentUser.getUserCounty().contains(cityNames[i].trim())) {
                        homeCity = cityCodes[i].trim();
                        break;
                    }
                }
            }
        } else {
            //user not login
            homeCity = cityCodes[0];
        }
    }


    /**
     * Each handler holds this fragment: ClubListHandler receives list responses, and
     * ActivityInfoHandler receives banner clicks passed on by the adapter.
     */
    private final Handler clubListHandler = new ClubListHandler(this);
    private final Handler clubAdapterHandler = new ActivityInfoHandler(this);

    /**
     * 请求活动列表数据
     */
    void requestClubList(boolean isManually, long cacheTime) {
        // Set before sending so the response handler knows which indicator to update.
        refreshing = isManually;
        // Recomputed on every request, so a login since the last request changes the home_city
        // parameter.
        resolveHomeCity();

        // Built here only if initList has not already created it; the callback keeps the city it
        // was created with.
        if (clubRequest == null) {
            clubRequest = new ActivityListCallback(clubListHandler, homeCity);
        }

        if(!isManually){
        	loadingLayout.setLoadingState(LoadingState.LOADING);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("version", MainApplication.getInstance().getVersion());
        requestParams.put("home_city", homeCity);
        requestParams.put("machineCode", DeviceUtils.getImei(getActivity()));
        requestParams.put("channelNo", ChannelUtils.getChannelNo(getActivity()));
        // A cache time of zero or less falls back to 60000 ms.
        HttpRequestClient.sendInfoRequest(getActivity(), "queryClubList.do", requestParams, cacheTime > 0 ? cacheTime : 60 * 1000, clubRequest);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_club, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must exist before initList, which attaches the adapter to listView and can
        // change loadingLayout.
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
        // Redraws the existing rows, then syncs the title menu button with the app-wide select
        // status; titleWidget must already be set by initViews.
        if (clubAdapter != null) {
            clubAdapter.notifyDataSetChanged();
        }
        titleWidget.setMenuBtnSelectStatus(MainApplication.getInstance().getMenuSelectStatus());
    }

    @Override
    public void onResult(UserBean userBean, int requestCode, int resultCode, Intent intent) {
        if (context == null) {
            return;
        }
        resolveHomeCity();
        if (requestCode == 6 && pendingBanner != null
            && !DeviceUtils.isStringEmpty(pendingBanner.getSharingContent())) {
            if (pendingBanner.getSharingContent().contains("http://")
                || pendingBanner.getSharingContent().contains("https://")) {
                String aTitle = pendingBanner.getActivityTitle();
                if (DeviceUtils.isStringEmpty(aTitle) || "null".equals(aTitle)) {
                    aTitle = "优惠活动";
                }
                openAd(getActivity(), aTitle, pendingBanner.getSharingContent(),
                    pendingBanner.getSharingLink(), pendingBanner.getDesc(),
                    pendingBanner.getId(), pendingBanner.getShareImg());
            }
            pendingBanner = null;
        } else if (requestCode == 1) {
        	requestClubList(false, 20 * 1000);
        }
    }
    

}
