/*
 * Tests the in-app web page activity under Robolectric. open() goes through WebViewLauncher with a
 * share link, share text and activity id 7, then builds WebViewAcitivty from the intent it
 * started. Before each test a response interceptor is added to the HTTP client that
 * HttpRequestClient holds in a private static field, reached by reflection, and it is removed
 * after the test. It records each successful share reply so the share test can check what the
 * backend logged. The other tests call the WebView's shadow clients and the "fjmcc" JS bridge
 * directly for progress, titles, errors, reloads, tel links, downloads, back history, login and
 * pay results.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;
import com.lanvovia.fj.mobileclient.utils.CookieSyncHelper;
import com.lanvovia.fj.mobileclient.utils.CryptoUtil;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;
import com.lanvovia.fj.mobileclient.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String PAGE = "http://wap.portal.example/app/apppage/portal/html/mine/myMsg.html";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The interceptor adds on HTTP worker threads while the test thread polls the size and
     * iterates, so a copy-on-write list avoids concurrent-modification failures.
     */
    private final List<JSONObject> shares = new CopyOnWriteArrayList<JSONObject>();
    /** Keeps what the backend answers to insertShare.do (the app itself ignores the reply). */
    private final HttpResponseInterceptor recorder = (response, context) -> {
        // Buffering the entity lets this reader consume the body while the app can still read it;
        // a streamed entity could be read only once.
        response.setEntity(new BufferedHttpEntity(response.getEntity()));
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        // Only replies carrying a "share" key with success true are kept. Any other response
        // passes through unrecorded.
        if (body.contains("\"share\":") && JSON.parseObject(body).getBooleanValue("success")) {
            shares.add(JSON.parseObject(body).getJSONObject("share"));
        }
    };

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    @Before
    public void startServer() throws Exception {
        // The client is static and outlives the test, so the interceptor is added per test and
        // removed in @After. Otherwise it would keep appending to an earlier test's list.
        client().addResponseInterceptor(recorder);
    }

    @After
    public void stopServer() throws Exception {
        // Removal is keyed on the lambda's class, which matches the one instance added in
        // startServer.
        client().removeResponseInterceptorByClass(recorder.getClass());
    }

    private static DefaultHttpClient client() throws Exception {
        // asyncClient is a private static field, so it is read by reflection with a null receiver.
        Field field = HttpRequestClient.class.getDeclaredField("asyncClient");
        field.setAccessible(true);
        return (DefaultHttpClient) ((AsyncHttpClient) field.get(null)).getHttpClient();
    }

    private WebViewAcitivty open(String url, boolean isShow, String shareContent) {
        // The source activity is only created, not set up, because it serves just as the context
        // that starts the page. The 7 passed here comes back as activity_id "7" in every recorded
        // share.
        WebViewLauncher.openWebViewWithShare(Robolectric.buildActivity(Activity.class).get(), "我的", url, isShow,
                "www.example.com/s", shareContent, "", 7, "");
        return Robolectric.buildActivity(WebViewAcitivty.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageOpensWithItsExtrasAndTheStoreCookies() {
        UserBean user = new UserBean();
        user.setMobile("13800000001");
        // The cookie saved for one host is expected on PAGE's host after syncCookie. For the other
        // host, only the token cookie, and not the JSESSIONID saved beside it, must reach
        // CookieManager when the page opens.
        CookieStore.getInstance().saveCookie("http://wap.carrier.example/app", "pocketOfficeUserId=42");
        CookieSyncHelper.syncCookie(app, user);
        CookieStore.getInstance().saveCookie("http://wap.mobile-portal.example/app", "JSESSIONID=1");
        CookieStore.getInstance().saveCookie("http://wap.mobile-portal.example/app", "token=abc");

        WebViewAcitivty page = open(PAGE, true, "");
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("pocketOfficeUserId=42", CookieManager.getInstance().getCookie(PAGE));
        assertEquals("token=abc", CookieManager.getInstance().getCookie("http://wap.mobile-portal.example/app"));
        assertEquals("我的", title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_bottom_llayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.title_btn_menu).getVisibility());
        // Progress below completion shows the progress bar.
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pb_browser).getVisibility());
        // An over-long received title is ignored and the launcher's title kept, while a shorter
        // one replaces it.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "一个很长很长的页面标题");
        assertEquals("我的", title(page));
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "个人信息");
        assertEquals("个人信息", title(page));

        WebViewAcitivty plain = open("www.example.com/feedback.html", false, "");
        assertEquals("http://www.example.com/feedback.html", shadowOf(plain.webView).getLastLoadedUrl());
        assertEquals(View.GONE, plain.findViewById(R.id.web_bottom_llayout).getVisibility());
        shadowOf(plain.webView).getWebViewClient().onPageStarted(plain.webView, PAGE, null);
        assertEquals(View.VISIBLE, plain.loadingLayout.getVisibility());
        shadowOf(plain.webView).getWebViewClient().onPageFinished(plain.webView, PAGE);
        assertEquals(View.GONE, plain.loadingLayout.getVisibility());
    }

    private static String title(WebViewAcitivty page) {
        return ((TextView) page.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void noNetworkOrBadUrlClosesWithToast() {
        // A URL with a broken scheme finishes the page with the maintenance toast.
        assertTrue(open("htp:/wrong", true, "").isFinishing());
        assertEquals("网站正在维护中...，请稍后重试！", ShadowToast.getTextOfLatestToast());

        // With no active network the page must finish before loading anything and show the
        // network-error toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebViewAcitivty page = open(PAGE, true, "");
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(app.getString(R.string.toast_net_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingUrlOrShareExtrasOpenAPlainPage() {
        // Intents built by hand prove that missing extras do not crash: a url alone loads with the
        // menu hidden, and a title alone still leaves the page open.
        WebViewAcitivty page = Robolectric.buildActivity(WebViewAcitivty.class,
                new Intent(app, WebViewAcitivty.class).putExtra("url", PAGE)).setup().get();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.title_btn_menu).getVisibility());
        assertFalse(Robolectric.buildActivity(WebViewAcitivty.class,
                new Intent(app, WebViewAcitivty.class).putExtra("title", "我的")).setup().get().isFinishing());
    }

    @Test
    public void failedPageShowsTheErrorViewAndTapsReload() {
        WebViewAcitivty page = open(PAGE, true, "");
        // The refresh button reloads once. A receive error then shows the error view, tapping that
        // view reloads a second time, and a later page finish hides the error and shows the
        // WebView again.
        page.findViewById(R.id.btn_web_refresh).performClick();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "down", PAGE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_browser_error).getVisibility());
        page.findViewById(R.id.rl_browser_error).performClick();
        assertEquals(2, shadowOf(page.webView).getReloadInvocations());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, PAGE);
        assertEquals(View.GONE, page.findViewById(R.id.rl_browser_error).getVisibility());
        assertEquals(View.VISIBLE, page.webView.getVisibility());

        WebViewAcitivty plain = open(PAGE, false, "");
        // Without the bottom bar an error hides the WebView instead. Tapping the loading layout is
        // then what reloads.
        shadowOf(plain.webView).getWebViewClient().onReceivedError(plain.webView, -2, "down", PAGE);
        assertEquals(View.INVISIBLE, plain.webView.getVisibility());
        plain.loadingLayout.performClick();
        assertEquals(1, shadowOf(plain.webView).getReloadInvocations());
    }

    @Test
    public void telLinkDialsAndBackWalksThePageHistoryThenCloses() {
        WebViewAcitivty page = open(PAGE, true, "");
        // A tel link is intercepted, so the method returns true, and it opens the dialer with the
        // double slash dropped from the number's URI.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel://10086"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // With two history entries the first back goes back once. The second finds no earlier
        // entry and finishes the page.
        shadowOf(page.webView).pushEntryToHistory(PAGE);
        shadowOf(page.webView).pushEntryToHistory(PAGE + "?p=2");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadLinkOpensTheViewer() {
        WebViewAcitivty page = open(PAGE, true, "");
        // A download started in the page is handed to ACTION_VIEW on its URL.
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://app.portal.example/a.apk", "", "", "", 1L);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://app.portal.example/a.apk", view.getDataString());
    }

    private void tap(GridView grid, int position) {
        // The popup's grid is laid out, so its attached children are tapped directly. The 200 ms
        // idle lets the icon's click animation deliver the tap.
        grid.getChildAt(position).findViewById(R.id.iv_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void sharePopupSharesAndRecordsEachShare() throws Exception {
        // Opening with share text makes the menu button open a popup whose grid lists the targets.
        WebViewAcitivty page = open(PAGE, true, "快来看");
        page.findViewById(R.id.title_btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.web_gridview_share);

        tap(grid, 0);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        tap(grid, 2);
        // A failing target still logs a share with the backend, so the test waits for both the
        // toast and the first recorded reply.
        TestSupport.idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()) && shares.size() == 1);
        tap(grid, 3);
        Intent sms = next();
        assertEquals("smsto:", sms.getDataString());
        // This page joins the share text and the http-prefixed link with no separator.
        assertEquals("快来看http://www.example.com/s", sms.getStringExtra("sms_body"));
        install("com.tencent.mm");
        install("com.sina.weibo");
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        Intent weibo = next();
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals("快来看http://www.example.com/s", weibo.getStringExtra(Intent.EXTRA_TEXT));
        // Five of the six taps are expected to log a share. Every record carries activity id 7 and
        // source "Android", and together they name four distinct targets.
        TestSupport.idleUntil(() -> shares.size() == 5);
        Set<String> targets = new HashSet<String>();
        for (JSONObject share : shares) {
            assertEquals("7", share.getString("activity_id"));
            assertEquals("Android", share.getString("share_from"));
            targets.add(share.getString("share_to"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("朋友圈", "微信好友", "新浪微博", "短信")), targets);
    }

    private JsBridge bridge(WebViewAcitivty page) {
        // The bridge is the object the page registered under the JavaScript name "fjmcc".
        return (JsBridge) shadowOf(page.webView).getJavascriptInterface("fjmcc");
    }

    @Test
    public void bridgeToastsDialsClosesAndGoesHome() {
        WebViewAcitivty page = open(PAGE, true, "");
        // toast shows its argument, dialoguePhone starts the dialer, and back finishes the page.
        bridge(page).toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        bridge(page).dialoguePhone("10086");
        assertEquals("tel:10086", next().getDataString());
        bridge(page).back();
        assertTrue(page.isFinishing());

        WebViewAcitivty other = open(PAGE, true, "");
        // clickOnAndroid toasts its argument and closes the page, and onBackAndroidHome starts
        // home before finishing.
        bridge(other).clickOnAndroid("关闭");
        assertTrue(other.isFinishing());
        assertEquals("关闭", ShadowToast.getTextOfLatestToast());

        WebViewAcitivty third = open(PAGE, true, "");
        bridge(third).onBackAndroidHome("");
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(third.isFinishing());
    }

    @Test
    public void bridgeLoginThenThePageReloads() throws Exception {
        WebViewAcitivty page = open(PAGE, true, "");
        // Login is started without a result request code being checked. The page then moves on to
        // a second URL before the result arrives.
        bridge(page).clickOnLogin("请先登录");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, PAGE + "?p=2");
        assertEquals(PAGE + "?p=2", shadowOf(page.webView).getLastLoadedUrl());

        UserBean user = TestSupport.logIn("13800000001", "123456");
        // After the login result the page must reload PAGE, the URL it opened with, rather than
        // the URL it last visited.
        shadowOf(page).receiveResult(login, 17, new Intent().putExtra("loginUserBean", user));
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void bridgePayAnswerComesBackToThePage() throws Exception {
        WebViewAcitivty page = open(PAGE, true, "");
        // The order is a JSON payload encrypted with CryptoUtil. The bridge must start
        // WXPayEntryActivity, and building that activity must call wxpayBack on the page.
        bridge(page).onReqWxPay(CryptoUtil.encrypt("{\"appId\":\"YOUR_WECHAT_APP_ID\",\"partnerId\":\"1900000000\","
                + "\"prepayId\":\"wx1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}", null));
        Intent pay = next();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:wxpayBack(1)", shadowOf(page.webView).getLastLoadedUrl());
    }
}
