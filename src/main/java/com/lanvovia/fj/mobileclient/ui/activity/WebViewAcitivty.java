/*
 * Hosts an in-app browser page. onCreate reads the title, url, bottom-bar flag and optional share
 * data from the launching intent. If the network is up, it registers a payment-result receiver,
 * sets up the title bar, navigation buttons and WebView, and then loads the url. Helper classes
 * such as JsBridge, WebViewCallback and WebChromeHandler are given this activity and reach its
 * package-visible fields, like webView, titleHistory and loadFailed. The share methods for WeChat,
 * Weibo and SMS post a share record to the server before handing off, and onDestroy tears down the
 * WebView and unregisters the receiver only if it was registered.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.AppState;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.model.CountEntity;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.adapter.ShareAdapter;
import com.lanvovia.fj.mobileclient.ui.share.ShareHelper;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingLayout;
import com.lanvovia.fj.mobileclient.ui.widget.MaxGridView;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.CryptoUtil;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WeChatShareHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 可调用本地资源的ＷｅｂＶｉｅｗ类
 *
 */
public class WebViewAcitivty extends BaseActivity implements View.OnClickListener {
    private MaxGridView shareGridView;
    private ShareAdapter shareAdapter;
    private RelativeLayout webViewContainer;
    WebView webView;
    WebSettings webSettings;
    private ProgressBar progressBar;
    boolean showBottomBar = true;    // 底部栏是否显示
    ImageButton btnGoBack, btnGoForward;
    TitleWidget titleWidget;
    String title = "";
    RelativeLayout errorLayout;
    /**
     * Reset by the refresh button before it reloads.
     */
    boolean loadFailed;
    /**
     * Raw list of page titles used as a stack: going back pops the last entry and shows the one
     * now on top. Entries are cast to String when read.
     */
    List titleHistory = new ArrayList();
    boolean loaded = false;
    /**
     * Created during construction, with this activity as its context, before onCreate runs.
     */
    public IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    WebChromeClient.CustomViewCallback customViewCallback;
    View customView;

    /**
     * onCreate sets this to null when it never registers the receiver. That is how onDestroy knows
     * whether to unregister.
     */
    private BroadcastReceiver payResultReceiver = new WxPayBackReceiver(this);

    /**
     * 分享相关
     */
    private String shareContent = "";
    private String shareLink = "";
    private String shareImage;
    /**
     * Handed to ShareHelper by shareViaSdk.
     */
    Handler messageHandler = new WebShareResultHandler(this);
    /**
     * Flipped by toggleSharePopup to choose between dismissing and showing the popup.
     */
    boolean sharePopupShowing = false;
    /**
     * Parallel to shareLabels. Index i pairs an icon with a label when the popup grid is built,
     * and the loop runs over shareIcons.length, so shareLabels must be at least as long and in the
     * same order.
     */
    private Integer[] shareIcons = {R.drawable.share_to_icon_wxq,
            R.drawable.share_to_icon_wx, R.drawable.share_to_icon_weibo, R.drawable.share_to_icon_dx};
    private String[] shareLabels = {"朋友圈", "微信好友", "新浪微博", "短信"};
    /**
     * Built on the first show and reused after that.
     */
    private PopupWindow sharePopup = null;

    private String url;
    /**
     * Sent with every share record. It is read from the intent only when share data is present,
     * and otherwise stays 0.
     */
    private int activityId;
    private WeChatShareHelper shareHelper;
    private LinearLayout bottomLayout;

    /**
     * Visibility changes only when it differs from the requested state, so repeated calls while a
     * page loads cost nothing.
     */
    void setProgressVisible(boolean visible) {
        if (visible && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (!visible && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Progress runs on the 0 to 100 scale set in initViews. For example, 45 keeps the bar shown,
     * and 100 hides it.
     */
    void updateProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress < 100) {
            setProgressVisible(true);
        } else {
            setProgressVisible(false);
        }
    }

    /**
     * Uses java.net.URL parsing as the test, so only a string it cannot parse fails, such as one
     * with no known protocol. A failure shows a maintenance toast and finishes the activity.
     */
    private void checkUrl(String url) {
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            showToastText("网站正在维护中...，请稍后重试！");
            finish();
        }
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    // 记录分享
    private void recordShare(String shareTo) {
        // The share details are gathered first. Their string form is then encrypted into one data
        // field, which is sent with the device code and channel number.
        com.loopj.android.http.RequestParams shareInfo = new com.loopj.android.http.RequestParams();
        shareInfo.put("version", MainApplication.getInstance().getVersion());
        shareInfo.put("activity_id", activityId);
        shareInfo.put("share_to", shareTo);
        shareInfo.put("share_from", "Android");
        shareInfo.put("bind_phone", MainApplication.getInstance().getPhoneNumber());
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        try {
            params.put("data", CryptoUtil.encrypt(shareInfo.toString(), null));
            params.put("machineCode", DeviceUtils.getImei(this));
            params.put("channelNo", ChannelUtils.getChannelNo(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestClient.sendRequestToPath(this, "", "insertShare.do", params, new EmptyResponseHandler(this));
    }

    /**
     * The bottom bar follows showBottomBar, which the intent's isShow extra set before this runs.
     */
    private void initViews() {
        if (showBottomBar) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_web_refresh).setOnClickListener(this);
        btnGoBack = (ImageButton) findViewById(R.id.btn_web_goBack);
        btnGoBack.setOnClickListener(this);
        btnGoForward = (ImageButton) findViewById(R.id.btn_web_goForward);
        btnGoForward.setOnClickListener(this);
        // Both navigation buttons start disabled because a fresh WebView has no history.
        btnGoBack.setEnabled(false);
        btnGoForward.setEnabled(false);

        // A maximum of 100 matches the scale updateProgress expects; the bar starts hidden.
        progressBar.setMax(100);
        setProgressVisible(false);
    }

    private void initTitleBar() {
        // onCreate falls back to the app name when the intent has extras, so title is empty only
        // when there were none, and then setTitle is skipped.
        if (!TextUtils.isEmpty(title)) {
            titleWidget.setTitle(title);
        }

        titleWidget.setTitleButtonEvents(new WebTitleListener(this));
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {
        // Cookies are pushed before any page is requested, so the first load in onCreate already
        // carries the login session.
        setCookies(url);
        webSettings = webView.getSettings();

        // Set right after the settings object is fetched, since it uses webSettings.
        setImageLoading();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //使用宽视角
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        //不使用ＤＯＭ存储
        webSettings.setDomStorageEnabled(false);
        //支持缩放
        webSettings.setSupportZoom(true);
        //支持ＮＰＡＰＩ插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //允许通过ＪＡＶＡＳＣＲＩＰＴ打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置缓存模式（默认）
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //不使用数据库来缓存本地资源
        webSettings.setDatabaseEnabled(false);
        webSettings.setFixedFontFamily("fonts/DS-DIGI.TTF");
        //扩展js接口
        webView.addJavascriptInterface(new JsBridge(this), "fjmcc");

        // Removes three interface names that some older Android versions inject into every
        // WebView, so pages can reach fjmcc but not these.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //暂不加载网络图片
        webSettings.setBlockNetworkImage(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);

        // setDisplayZoomControls exists only from API 11. Newer devices hide the on-screen zoom
        // buttons, while pinch zoom still works through the built-in controls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        webView.requestFocus();
        // Each callback object receives this activity, which is how those classes reach its fields
        // and methods.
        webView.setOnLongClickListener(new WebLongClickListener(this));
        webView.setWebViewClient(new WebViewCallback(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    private void setImageLoading() {
        // API 19 and later load images automatically; older versions start with automatic image
        // loading off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
    }

    final void closePage() {
        finish();
    }

    // 注册微信支付结果广播
    private void registerPayReceiver() {
        // One receiver handles both payment outcomes. Registering here must be paired with the
        // unregister in onDestroy, which the null check there guards.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WX_PAY_BACK_SUCCESS");
        filter.addAction("WX_PAY_BACK_FAILURE");
        registerReceiver(payResultReceiver, filter);
    }

    /**
     * 短信分享
     */
    final void shareBySms() {
        // The share is recorded before the SMS hand-off. The message body is the share text with
        // the link appended directly after it.
        recordShare("短信");
        ShareHelper.getInstance().shareByType(null, this, 1, "示例掌厅分享", (shareContent + shareLink));
    }

    /**
     * 分享到朋友圈 用微信接口
     */
    final void shareToWeChatMoments() {
        // WeChat is detected by its package name. Without it, a long toast asks the user to
        // install the client, and no share is recorded.
        if (isPackageInstalled("com.tencent.mm")) {
            recordShare("朋友圈");
            // This differs from shareToWeChatFriend only in its first argument (1 versus 0) and in
            // using shareContent as both the title and the description.
            shareHelper.shareWebpage(1, this, shareContent, shareContent, shareLink, shareImage);
        } else {
            Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 第三方平台分享
     */
    private void shareViaSdk() {
        // Used by shareToSinaWeibo when the Weibo app is absent. It passes messageHandler and the
        // share text with the link appended.
        ShareHelper.getInstance().shareWeiboByType(messageHandler, this, 1, shareContent + shareLink);
    }

    /**
     * 微信分享好友 使用微信接口
     */
    final void shareToWeChatFriend() {
        if (isPackageInstalled("com.tencent.mm")) {
            recordShare("微信好友");
            shareHelper.shareWebpage(0, this, "示例手机营业厅", shareContent, shareLink, shareImage);
        } else {
            Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享的PopupWindow 显示和隐藏
     */

    final void toggleSharePopup() {
        // When the popup is marked as showing, this call dismisses it. Otherwise it builds the
        // popup on first use and shows it.
        if (sharePopupShowing) {
            if (sharePopup != null) {
                sharePopup.dismiss();
            }
            sharePopupShowing = false;
        } else {
            sharePopupShowing = true;
            if (sharePopup == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup_view = layoutInflater.inflate(R.layout.pop_view, null);
                shareGridView = (MaxGridView) popup_view.findViewById(R.id.web_gridview_share);
                // Each grid item is a CountEntity that carries an icon resource id in its count
                // field and the matching label as its name.
                ArrayList<CountEntity> list = new ArrayList<>();
                list.clear();
                for (int i = 0; i < shareIcons.length; i++) {
                    CountEntity entity = new CountEntity();
                    entity.setCount(shareIcons[i]);
                    entity.setName(shareLabels[i]);
                    list.add(entity);
                }

                shareAdapter = new ShareAdapter(this, list);
                shareGridView.setAdapter(shareAdapter);
                shareGridView.setOnItemClickListener(new WebMenuItemClickListener(this));

                // The popup is as wide as the display and 15 percent of its height tall; for
                // example, a 1920-pixel-tall screen gives 288.
                sharePopup = new PopupWindow(popup_view, getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                        (int) (getWindow().getWindowManager().getDefaultDisplay().getHeight() * 0.15));
                // A background drawable is set so that outside touches can dismiss the popup,
                // which older PopupWindow versions need.
                sharePopup.setBackgroundDrawable(new BitmapDrawable());
            }

            // These flags and the dismiss listener are applied again on every show, including when
            // the cached popup is reused.
            sharePopup.setFocusable(true);
            sharePopup.setTouchable(true);
            sharePopup.setOutsideTouchable(true);
            // Anchored directly below the bottom bar, at its left edge.
            sharePopup.showAsDropDown(bottomLayout, 0, 0);
            sharePopup.setOnDismissListener(new WebPopupDismissListener(this));
        }
    }

    @Override
    protected void onLoginUser(UserBean userBean) {
        super.onLoginUser(userBean);
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        setCookies(url);
    }

    /**
     * 设置所有cookie 到webview 实现同步登录
     */
    public void setCookies(String url) {
        try {
            // The stored cookie string is read for the fixed portal address, whatever url was
            // passed in.
            String cookie = CookieStore.getInstance().getCookie("http://wap.mobile-portal.example/app");
            if (cookie != null) {
                //检查是否含有掌厅用户ID
                if (!cookie.contains("pocketOfficeUserId")) {
                    // If the stored cookie has no user id, the non-empty AppState.extraCookie is
                    // set on the given url.
                    if (AppState.extraCookie != null && !"".equals(AppState.extraCookie)) {
                        CookieManager.getInstance().setCookie(url, AppState.extraCookie);
                    }
                }
                // The string is split on semicolons, and every part that does not contain
                // JSESSIONID is set on the portal address. For example, "a=1; JSESSIONID=x; b=2"
                // sets "a=1" and " b=2".
                String cookies[] = cookie.split(";");
                for (int i = 0; i < cookies.length; i++) {
                    if (cookies[i] != null && cookies[i].indexOf("JSESSIONID") == -1) {
                        CookieManager.getInstance().setCookie("http://wap.mobile-portal.example/app", cookies[i]);
                    }
                }
            }
        } catch (Exception e) {
            Logger.getInstance().error("set webview cookie", "e=" + e.getMessage());
        }
    }

    /**
     * 判断手机里面是否安装微信，或者微博客户端
     */
    public boolean isPackageInstalled(String packageName) {
        // Scans the whole installed-package list and keeps going after a match. A null list is
        // treated as not installed.
        PackageManager pm = getPackageManager();
        boolean installed = false;
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if (packageName.equals(info.packageName)) {
                    installed = true;
                }
            }
            return installed;
        } else {
            return false;
        }
    }

    public void shareToSinaWeibo() {
        // The share is recorded before the route is known. With the Weibo app, an ACTION_SEND
        // intent limited to its package carries the text; without it, shareViaSdk takes over.
        recordShare("新浪微博");
        if (isPackageInstalled("com.sina.weibo")) {
            Intent share = new Intent();
            share.setPackage("com.sina.weibo");
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "手机营业厅（示例）");
            share.putExtra(Intent.EXTRA_TEXT, shareContent + shareLink);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("image/*");
            startActivity(share);
        } else {
            shareViaSdk();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_web_goBack:
                if (webView != null) {
                    webView.goBack();
                    // Pops the current title and shows the new last one; for example, [A, B, C]
                    // becomes [A, B] with title B. An empty or one-entry list leaves the title
                    // unchanged.
                    if (titleHistory.size() > 0) {
                        titleHistory.remove(titleHistory.size() - 1);
                    }
                    if (titleHistory.size() > 0) {
                        titleWidget.setTitle((String) titleHistory.get(titleHistory.size() - 1));
                    }
                }
                break;

            case R.id.btn_web_refresh:
                if (webView != null) {
                    if (loadFailed) {
                        // The flag is reset first, so it reflects only the outcome of this reload.
                        loadFailed = false;
                    }

                    webView.reload();
                }
                break;

            case R.id.btn_web_goForward:
                if (webView != null) {
                    webView.goForward();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        webViewContainer = (RelativeLayout) findViewById(R.id.rl_b_webview);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_browser);
        shareHelper = new WeChatShareHelper(this);
        bottomLayout = (LinearLayout) findViewById(R.id.web_bottom_llayout);


        titleWidget = (TitleWidget) findViewById(R.id.webview_title);
        // Without extras, title stays empty, showBottomBar stays true and url stays null.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                if (getIntent().hasExtra("title")) {
                    title = getIntent().getStringExtra("title");
                } else {
                    title = getString(R.string.app_name);
                }

                // The bottom bar is shown unless the intent passes isShow as false.
                showBottomBar = bundle.getBoolean("isShow", true);

                url = bundle.getString("url", "");
                if (url.startsWith("www")) {
                    url = "http://" + url;
                }


                Log.i("dev", "shareContent:" + getIntent().getExtras().getString("shareContent"));

                // Share data is taken only when shareContent is non-empty and not the text "null",
                // and shareImage is not the text "null". In that case the title bar's menu button
                // becomes the share button.
                if (!getIntent().getExtras().getString("shareContent", "").equals("") &&
                        !getIntent().getExtras().getString("shareContent", "").equals("null") &&
                        !getIntent().getExtras().getString("shareImage", "").equals("null")) {
                    shareContent = getIntent().getExtras().getString("shareContent");
                    shareLink = getIntent().getExtras().getString("shareLink", "");
                    shareImage = getIntent().getExtras().getString("shareImage", "");
                    titleWidget.setMenuBtnDrawable(R.drawable.btn_select_share);
                    // getInt gives 0 when activity_id is absent.
                    activityId = getIntent().getExtras().getInt("activity_id");
                    if (shareLink.startsWith("www")) {
                        shareLink = "http://" + shareLink;
                    }
                }
            }
        }

        // With no network, the activity shows a toast and finishes without configuring or loading
        // the WebView.
        if (!NetUtils.isNetworkConnected()) {
            showToast(R.string.toast_net_err);
            // 广播未注册，onDestroy 中不再注销
            payResultReceiver = null;
            finish();
        } else {
            registerPayReceiver();

            if (!TextUtils.isEmpty(url)) {
                // The check runs only for a non-empty url; an empty or null url skips it.
                checkUrl(url);
            }

            // The title bar and views are set up before initWebView, which then pushes cookies and
            // attaches callbacks ahead of the load at the end.
            initTitleBar();
            initViews();
            initWebView();

            // With the bottom bar, load errors use the error layout; without it, the inherited
            // loadingLayout is used. Both are wired to WebReloadClickListener.
            if (showBottomBar) {
                errorLayout = (RelativeLayout) findViewById(R.id.rl_browser_error);
                errorLayout.setOnClickListener(new WebReloadClickListener(this));
            } else {
                loadingLayout = (LoadingLayout) findViewById(R.id.ll_webview_loading);
                loadingLayout.setClickListeners(null, new WebReloadClickListener(this), null);
            }

            // Initialized here and stopped in onDestroy.
            ShareSDK.initSDK(this);

            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cache and history are cleared, loading is stopped and the view is detached from its
        // container before destroy is called. Any exception from destroy is only printed.
        if (webView != null) {
            webView.clearCache(true);
            //清除历史记录
            webView.clearHistory();
            //停止加载
            webView.stopLoading();
            webViewContainer.removeView(webView);
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This null check covers the no-network path in onCreate, where the receiver was never
        // registered.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first, trimming titleHistory the same way as the back
        // button. With no history left, the page closes. Both paths consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                if (titleHistory.size() > 0) {
                    titleHistory.remove(titleHistory.size() - 1);
                }
                if (titleHistory.size() > 0) {
                    titleWidget.setTitle((String) titleHistory.get(titleHistory.size() - 1));
                }

                return true;
            } else {
                closePage();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
