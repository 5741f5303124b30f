/*
 * Builds the account page: a header with login state, number and brand, two arc gauges for
 * remaining voice and data, cost, balance and points figures, and two menu lists that open web
 * pages. When logged in, requestDetails sends a query through a BalanceCallback built on the same
 * handler, and MobileHandler calls showDetails for a bill reply, which fills the figures and
 * starts two timers that animate the arcs through that handler. Lifecycle callbacks, login results
 * and pull-to-refresh switch the views between logged-in and logged-out forms, and a menu tap made
 * while logged out waits in pendingMenuIndex until onResult. onCreate must run before
 * onCreateView, which inflates with the stored context.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.callback.ActivityResultListener;
import com.lanvovia.fj.mobileclient.model.MineBill;
import com.lanvovia.fj.mobileclient.model.ScreenType;
import com.lanvovia.fj.mobileclient.model.ServiceItem;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.ui.adapter.MineAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.BalanceCallback;
import com.lanvovia.fj.mobileclient.ui.widget.ArcProgress;
import com.lanvovia.fj.mobileclient.ui.widget.MaxListView;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.OnRefreshListener;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullRefreshHelper;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.lanvovia.fj.mobileclient.ui.widget.pullrefresh.RefreshEvent;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 我的移动页
 *
 */
public class MobileFragment extends BaseFragment implements View.OnClickListener, ActivityResultListener,
        OnRefreshListener {

    private MaxListView menuListView;
    private MineAdapter menuAdapter;
    private MaxListView promoListView;
    private MineAdapter promoAdapter;
    private View rootView;
    private TextView loginButton;
    private View noLoginLayout, loginLayout;
    private PullToRefreshScrollView scrollView;
    /**
     * Package-private so MobileHandler can end a pull-to-refresh; it stays null until onCreateView
     * runs.
     */
    PullRefreshHelper pullRefreshHelper;
    private ArrayList phoneMenuItems;
    private ArrayList promoItems;
    /**
     * menuTitles, menuUrls and menuIcons are parallel five-entry arrays filled by initLists; the
     * list listeners and onResult read the first two by index.
     */
    String menuTitles[];
    String menuUrls[];
    private int menuIcons[];
    private ImageView noLoginImage;

    private Context context;
    private LinearLayout costLayout, remainMoneyLayout, scoreLayout, headLayout;
    private TextView costText, remainMoneyText, scoreText;
    private TextView mobileNumberText;

    ArcProgress flowArc, phoneArc;

    private TextView brandText;//品牌名
    private ImageView brandIcon;//头像

    /**
     * Created on the first requestDetails and reused after that; MobileHandler reads its session
     * to timestamp the end of a refresh.
     */
    BalanceCallback dataRequest;
    /**
     * Each timer and its progress/target pair are shared with MobileHandler, which raises progress
     * toward target and then cancels and nulls the timer.
     */
    Timer flowTimer, phoneTimer;
    int flowProgress, flowTarget;
    int phoneProgress, phoneTarget;

    /**
     * Codes the two timer tasks post; MobileHandler switches on them next to the reply codes.
     */
    static final int UPDATE_FLOW_PROGRESS = 1102, UPDATE_PHONE_PROGRESS = 1101;
    /**
     * Created with the fragment and bound to that thread's looper, so timer ticks, which run on
     * Timer threads, reach the views through this handler.
     */
    Handler handler = new MobileHandler(this);
    private TitleWidget titleWidget;
    /**
     * -1 means no menu tap is waiting for login; any other value is an index into menuTitles and
     * menuUrls.
     */
    int pendingMenuIndex = -1;

    /**
     * Starts as the first entry of cityCodes; resolveHomeCity updates it before each query.
     */
    private String homeCityCode = "590";
    /**
     * cityNames and cityCodes are parallel: the name at index i maps to the code at index i.
     */
    private final String[] cityNames = {"福建", "福州", "厦门", "宁德", "莆田", "泉州", "漳州",
            "龙岩", "三明", "南平"};
    private final String[] cityCodes = {"590", "591", "592", "593", "594", "595", "596", "597",
            "598", "599"};

    /**
     * Builds the two menu adapters; it needs menuListView and promoListView already found and
     * context already set.
     */
    private void initLists() {
        menuTitles = new String[]{"套餐余量", "我的账单", "已订业务", "充值记录", "流量预警提醒"};
        menuUrls = new String[]{
                "/portal/html/mine/packageAllowance.html",
                "/portal/html/bill/details.html",
                "/portal/html/mine/alreadyOrder.html",
                "/portal/html/recharge/record.html",
                "/portal/html/mine/gprsNotify.html"};
        menuIcons = new int[]{R.drawable.ic_mine_mobile0,
                R.drawable.ic_mine_mobile1,
                R.drawable.ic_mine_mobile2,
                R.drawable.ic_mine_mobile3,
                R.drawable.ic_mine_mobile4};
        phoneMenuItems = new ArrayList();
        promoItems = new ArrayList();

        for (int i = 0; i < menuTitles.length; i++) {

            ServiceItem serviceItem = new ServiceItem(menuIcons[i], menuTitles[i], ScreenType.IV,
                    null, true);
            // With five titles, i = 0 to 3 pass i < 4 and go to the main list, while i = 4 goes
            // alone to the second list, which PromoItemClickListener maps back by adding 4.
            if (i < menuTitles.length - 1) {
                phoneMenuItems.add(serviceItem);
            } else {
                promoItems.add(serviceItem);
            }
        }

        menuAdapter = new MineAdapter(context, phoneMenuItems);
        menuListView.setAdapter(menuAdapter);

        promoAdapter = new MineAdapter(context, promoItems);
        promoListView.setAdapter(promoAdapter);
    }

    /**
     * Used when the user is already logged in at view creation: it shows the header and logged-in
     * views, then queries with 20 * 1000 ms as the expiry value.
     */
    private void refreshData() {

        refreshHeader();

        updateLoginViews(true);

        requestDetails(20 * 1000L);
    }

    /**
     * The number is written only when logged in and the view exists, but the brand is refreshed in
     * every case.
     */
    private void refreshHeader() {
        if (MainApplication.getInstance().isLogin()) {
            if (this.mobileNumberText != null) {
                mobileNumberText.setText(MainApplication.getInstance().getPhoneNumber());
            }
        }
        refreshBrand();
    }

    /**
     * 登录的话显示为全球通，神州行等标志
     * 没登陆的话显示为未登录的头像或者不显示
     */
    private void refreshBrand() {
        if (MainApplication.currentUser != null) {
            String brand = MainApplication.currentUser.getBrand();
            String city = "";
            if (!DeviceUtils.isStringEmpty(MainApplication.currentUser.getUserCounty())) {
                city = MainApplication.currentUser.getUserCounty();
            }
            if (!DeviceUtils.isStringEmpty(brand)) {

                // Brands are matched by substring in this order, so the first match picks the
                // icon; an unrecognised brand is blanked but keeps whatever icon was set before.
                if (brand.contains("动感地带")) {
                    brandIcon.setBackgroundResource(R.drawable.brand_dg);
                } else if (brand.contains("神州行")) {
                    brandIcon.setBackgroundResource(R.drawable.brand_sz);
                } else if (brand.contains("全球通")) {
                    brandIcon.setBackgroundResource(R.drawable.brand_qqt);
                } else {
                    brand = "";
                }
            } else {
                brand="";
                brandIcon.setBackgroundResource(R.drawable.user_icon_click);
            }
            // The label always starts with a space: county A and brand B give " A B", and an empty
            // county with no brand gives two spaces.
            brandText.setText(" " + city + " " + brand);
        } else {
            brandText.setText("");
            brandIcon.setBackgroundResource(R.drawable.user_icon_click);
        }
    }

    /**
     * Login entry point shared by the login button and the logged-out placeholder image.
     */
    final void onLoginRequested() {
        startLogin();
    }

    /**
     * Opens the personal-info web page; reached by tapping the logged-in header row.
     */
    final void openPersonalInfo() {
        WebViewLauncher.openWebView(getActivity(), "个人信息", "http://portal.example/app/apppage/portal/html/mine/myMsg.html", true);
    }

    /**
     * Chooses homeCityCode from the user's county, and the first cityNames entry in array order
     * that the county contains wins. Logged in with an empty county or no match keeps the previous
     * code, and logged out resets it to cityCodes[0].
     */
    private void resolveHomeCity() {
        if (MainApplication.getInstance().isLogin()) {
            if (!DeviceUtils.isStringEmpty(MainApplication.getInstance().getUserInfo().getUserCounty())) {
                for (int i = 0; i < cityNames.length; i++) {
                    if (MainApplication.currentUser.getUserCounty().contains(cityNames[i].trim())) {
                        homeCityCode = cityCodes[i].trim();
                        return;
                    }
                }
            }
        } else {
            homeCityCode = cityCodes[0];
        }
    }

    private void requestDetails(long expiredTime) {

        if (dataRequest == null) {
            dataRequest = new BalanceCallback(handler);
        }

        // Runs before the body is built so homeCityCode reflects the current user.
        resolveHomeCity();

        String content = NetUtils.formatPlaceholders("{\"phone\":\"@1\",\"homeCity\":\"@2\",\"machineCode\":\"@3\",\"channelNo\":\"@4\"}",
                MainApplication.getInstance().getPhoneNumber(), homeCityCode, DeviceUtils.getImei(getActivity()),
                ChannelUtils.getChannelNo(getActivity()));

        HttpRequestClient
                .sendStringRequest(getActivity(), "http://portal.example/app/appserver/information/app/1.0.0/",
                        "queryDetails.do", content, (expiredTime > 0L ? expiredTime
                                : 20 * 1000L), dataRequest, false);
    }

    /**
     * Called by MobileHandler with a parsed bill; the text fields come from the voice and flow
     * parts, total, fee and integral, and each arc is first set straight to its percent.
     */
    void showDetails(MineBill bill) {
        phoneArc.setText(bill.getVoice().getUnused()+bill.getVoice().getUnit());
        flowArc.setText(bill.getFlow().getUnused()+bill.getFlow().getUnit());
        costText.setText(bill.getTotal() + "元");
        remainMoneyText.setText(bill.getFee() + "元");
        phoneTarget = bill.getVoice().getPercent();
        phoneArc.setProgress(phoneTarget);
        flowTarget = bill.getFlow().getPercent();
        flowArc.setProgress(flowTarget);
        scoreText.setText(bill.getIntegral());

        // Zeroed before the timers start so each tick counts up from 1 rather than continuing an
        // earlier run.
        flowProgress = 0;
        phoneProgress = 0;

        // A percent above 0 starts a Timer that ticks first after 50 ms and then every 20 ms; for
        // 60 the arc reaches 60 on tick 60, about 50 + 59 × 20 = 1230 ms later. A percent of 0
        // starts no timer.
        if (phoneTarget > 0) {
            phoneTimer = new Timer();
            phoneTimer.schedule(new PhoneProgressTask(this), 50L, 20L);
        }

        if (flowTarget > 0) {
            flowTimer = new Timer();
            flowTimer.schedule(new FlowProgressTask(this), 50L, 20L);
        }


    }

    /**
     * Looks both layouts up from rootView if either is still unset, so rootView must already be
     * inflated.
     */
    private void updateLoginViews(boolean isLogin) {
        if (noLoginLayout == null || loginLayout == null) {
            noLoginLayout = rootView.findViewById(R.id.id_my_moble_no_login_layout);
            loginLayout = rootView.findViewById(R.id.id_my_mobile_login_layout);
        }
        // Exactly one layout shows: true shows the logged-in row and hides the placeholder, and
        // false does the reverse.
        noLoginLayout.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        loginLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // Focus goes to the login row in both states.
        loginLayout.setFocusable(true);
        loginLayout.setFocusableInTouchMode(true);
        loginLayout.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates with the context captured in onCreate, so onCreate must already have run.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_my_mobile, container,
                false);
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_head_mine);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.my_mobile_sv);
        // The helper wraps the scroll view so MobileHandler can end a refresh through
        // pullRefreshHelper.
        pullRefreshHelper = new PullRefreshHelper(scrollView);
        scrollView.setOnRefreshListener(this);
        titleWidget = (TitleWidget) rootView.findViewById(R.id.my_mobile_title);
        titleWidget.setBackBtnDrawable(R.drawable.ic_menu_title_selector);
        titleBackButton = titleWidget.findViewById(R.id.title_btn_back);
        titleWidget.setTitleButtonEvents(new TitleButtonHandler(this));
        loginLayout = rootView.findViewById(R.id.id_my_mobile_login_layout);
        // One listener class serves this row and the login button below and tells them apart by
        // view id.
        loginLayout.setOnClickListener(new LoginButtonClickListener(this));
        noLoginLayout = rootView.findViewById(R.id.id_my_moble_no_login_layout);
        loginButton = (TextView) noLoginLayout.findViewById(R.id.id_my_mobile_login_btn);
        loginButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        brandText = (TextView) rootView.findViewById(R.id.id_my_mobile_brand);
        mobileNumberText = (TextView) loginLayout.findViewById(R.id.id_my_mobile_number);
        brandIcon = (ImageView) loginLayout.findViewById(R.id.user);
        phoneArc = (ArcProgress) rootView.findViewById(R.id.arc_phone);
        flowArc = (ArcProgress) rootView.findViewById(R.id.arc_flow);
        costLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_mobile_cost);
        remainMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_mobile_remain_money);
        scoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_mobile_score);
        costText = (TextView) rootView.findViewById(R.id.tv_my_mobile_cost);
        remainMoneyText = (TextView) rootView.findViewById(R.id.tv_my_mobile_remain_money);
        scoreText = (TextView) rootView.findViewById(R.id.tv_my_mobile_score);
        phoneArc.setOnClickListener(this);
        flowArc.setOnClickListener(this);
        costLayout.setOnClickListener(this);
        remainMoneyLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        noLoginImage = (ImageView) rootView.findViewById(R.id.no_login);
        noLoginImage.setOnClickListener(new NoLoginClickListener(this));
        // This runs before the lists are found and filled; nothing in showDetails touches the
        // lists, so the order does not matter for the reply.
        if (MainApplication.getInstance().isLogin()) {
            refreshData();
        } else {
            updateLoginViews(false);
        }
        menuListView = (MaxListView) rootView.findViewById(R.id.lv_my_mobile_login);
        promoListView = (MaxListView) rootView.findViewById(R.id.lv_my_mobile_2);
        promoListView.setOnItemClickListener(new PromoItemClickListener(this));
        menuListView.setOnItemClickListener(new MenuItemClickListener(this));
        // Must follow the two findViewById calls above, because initLists attaches adapters to
        // those lists.
        initLists();

        return rootView;
    }

    /**
     * Ignored while context is null, before onCreate. A non-null user switches to the logged-in
     * views and queries again, while null zeroes both arcs and puts the dash placeholder in every
     * figure.
     */
    @Override
    public void onResult(UserBean user, int requestCode, int resultCode, Intent data) {
        if (context == null) {
            return;
        }
        if (user != null) {
            updateLoginViews(true);
            refreshHeader();
            requestDetails(20 * 1000L);
        } else {
            updateLoginViews(false);
            flowArc.setProgress(0);
            phoneArc.setProgress(0);
            phoneArc.setText("——");
            flowArc.setText("——");
            costText.setText("——");
            remainMoneyText.setText("——");
            scoreText.setText("——");
        }
        // After a login started from a menu tap (request code 6 with a stored index), this opens
        // that entry's page and resets the index so it opens only once.
        if (requestCode == 6 && pendingMenuIndex != -1) {
            WebViewLauncher.openWebView(getActivity(), menuTitles[pendingMenuIndex], "http://portal.example/app/apppage" + menuUrls[pendingMenuIndex], true);
            pendingMenuIndex = -1;
        }
    }

    /**
     * When logged in, MobileHandler ends the refresh once a reply message arrives; when logged
     * out, only a tip is shown.
     */
    @Override
    public void onPullRefresh(RefreshEvent evt) {

        if (MainApplication.getInstance().isLogin()) {
            requestDetails(20 * 1000L);
        } else {
            pullRefreshHelper.showTip("请登录后刷新");
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before onCreateView, while headLayout is still null.
        if (isVisibleToUser && headLayout != null) {
            headLayout.setFocusable(true);
            headLayout.setFocusableInTouchMode(true);
            headLayout.requestFocus();
        }

    }

    /**
     * Re-syncs with the app's login state each time the page returns; logged in, it shows the row
     * and header but sends no new query.
     */
    @Override
    public void onResume() {
        super.onResume();
        // menuAdapter is null until initLists runs.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        if (!MainApplication.getInstance().isLogin()) {
            updateLoginViews(false);
            flowArc.setProgress(0);
            phoneArc.setProgress(0);
            phoneArc.setText("——");
            flowArc.setText("——");
            costText.setText("——");
            remainMoneyText.setText("——");
            scoreText.setText("——");
        } else {
            updateLoginViews(true);
            refreshHeader();
        }
        // Mirrors the app-wide menu selection state on the title button.
        titleWidget.setMenuBtnSelectStatus(MainApplication.getInstance().getMenuSelectStatus());

    }

    /**
     * Each of the five figures opens its own web page when logged in and shows a login toast
     * otherwise; both arcs open the allowance page, and the voice arc adds an extra query
     * parameter.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.ll_my_mobile_cost:
                if (MainApplication.getInstance().isLogin()) {
                    WebViewLauncher.openWebView(getActivity(), "本月消费",
                            "http://portal.example/app/apppage/portal/html/bill/details.html",
                            true);
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.ll_my_mobile_remain_money:
                if (MainApplication.getInstance().isLogin()) {
                    WebViewLauncher.openWebView(getActivity(), "余额",
                            "http://portal.example/app/apppage/portal/html/prepaid/czhf.html",
                            true);
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.ll_my_mobile_score:
                if (MainApplication.getInstance().isLogin()) {
                    WebViewLauncher.openWebView(getActivity(), "积分",
                            "http://portal.example/app/apppage/portal/html/point/pointConvert.html",
                            true);
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.arc_flow:
                if (MainApplication.getInstance().isLogin()) {
                    WebViewLauncher.openWebView(getActivity(), "流量", "http://portal.example/app/apppage/portal/html/mine/packageAllowance.html", true);
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.arc_phone:
                if (MainApplication.getInstance().isLogin()) {
                    WebViewLauncher.openWebView(getActivity(), "通话时长", "http://portal.example/app/apppage/portal/html/mine/packageAllowance.html?flag=1", true);
                } else {
                    showToast("请先登录");
                }
                break;

            default:
                break;
        }
    }
}
