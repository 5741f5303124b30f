/*
 * Drives HomeActivity under Robolectric by clicking, tapping and pulling real views, then checks
 * the toast, the next started activity or the text on the tabs. open waits for the list adapters
 * to fill before any test acts. The helpers logInFor, page and pageUrl each consume started
 * activities from their queues in order, so each click is followed by exactly the checks for what
 * it started. Pages that need a login are requested with a request code, and logInFor answers that
 * request with a logged-in user; later clicks in the same test then open their pages directly. The
 * last two tests replace the backend with no network and with a failing stub server.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.ui.activity.HomeActivity;
import com.lanvovia.fj.mobileclient.ui.activity.LoginActivity;
import com.lanvovia.fj.mobileclient.ui.activity.MessageActivity;
import com.lanvovia.fj.mobileclient.ui.activity.WebViewAcitivty;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The four tabs of Home (首页, 我的, 商城, 活动) as a user runs them against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Prefix of the pages opened from the 首页, 商城 and 活动 tabs.
     */
    private static final String WAP = "http://wap.carrier.example/app/apppage/portal/html/";
    /**
     * Prefix of the pages opened from the 我的 tab.
     */
    private static final String MINE = "http://portal.example/app/apppage/portal/html/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause and resume the same activity; openUntilErrorViews leaves it unset.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    private void open() throws Exception {
        // setup drives the activity through create, start and resume; the lists fill
        // asynchronously afterwards, hence the wait below.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The pull lists need more than one row because row 0 is the pull header, so a single row
        // means no data has arrived yet.
        TestSupport.idleUntil(() -> count(R.id.home_floor_list) > 0 && count(R.id.pull_refresh_listview) > 1
                && count(R.id.ptrlv_main_act_list) > 1);
    }

    private int count(int id) {
        AdapterView<?> list = (AdapterView<?>) home.findViewById(id);
        // Counts 0 while the adapter is still unset, so idleUntil can poll before the first load
        // attaches one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        // Searches the whole window, so ids from any tab are found.
        return text(home.getWindow().getDecorView(), id);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private void clickItem(int id, int position) {
        AdapterView<?> list = (AdapterView<?>) home.findViewById(id);
        // getChildAt counts visible children, so position matches the adapter position only while
        // the list is scrolled to its top; the item id passed is 0.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /** The tab's list row at position (row 0 of the pull lists is the pull header). */
    private View row(int id, int position) {
        return ((ViewGroup) home.findViewById(id)).getChildAt(position);
    }

    /** The loading/error view beside a tab's list. */
    private View loading(int listId) {
        // Found through the list's parent because the loading view sits beside the list, not
        // inside it.
        return ((View) home.findViewById(listId).getParent()).findViewById(R.id.ll_main_act_list_loading);
    }

    /**
     * Waits for the error views of the market and club lists; controller is not set here, so tests
     * using this cannot pause or resume.
     */
    private void openUntilErrorViews() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idleUntil(() -> loading(R.id.pull_refresh_listview).findViewById(R.id.rl_view_is_loading_error).isShown()
                && loading(R.id.ptrlv_main_act_list).findViewById(R.id.rl_view_is_loading_error).isShown());
    }

    /** Sends (action, y) touch events to the view: a tap or a pull down. */
    private static void touch(View view, int... actionAndY) {
        for (int i = 0; i < actionAndY.length; i += 2) {
            // Values are read in pairs, so an odd count throws; x is fixed at 10 and both event
            // times are 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actionAndY[i], 10, actionAndY[i + 1], 0));
        }
    }

    private static void pull(View view) {
        // Drags from y 0 through 50 to 400 before lifting, a pull the tests below expect to
        // trigger a refresh.
        touch(view, MotionEvent.ACTION_DOWN, 0, MotionEvent.ACTION_MOVE, 50, MotionEvent.ACTION_MOVE, 400,
                MotionEvent.ACTION_UP, 400);
    }

    private Intent page() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next activity started after the previous check.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewAcitivty.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String pageUrl() {
        return page().getStringExtra("url");
    }

    /** Checks that the login screen was asked for with requestCode, logs in there and hands the user back to Home. */
    private void logInFor(int requestCode) throws Exception {
        // Runs posted work first, so the login screen has been started before the queues are read.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The same start is also queued on the application; reading it here keeps page() from
        // mistaking it for the next web page.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        Intent result = new Intent().putExtra("loginUserBean", TestSupport.logIn("13800000001", "123456"));
        // Delivering the result with the logged-in bean lets Home go on to the page the click
        // asked for, which pageUrl then reads.
        shadowOf(home).receiveResult(request.intent, 17, result);
    }

    @Test
    public void homeTabLoadsAndReloadsOnPullAndRefreshIcon() throws Exception {
        open();
        assertEquals(5, count(R.id.bis_gridview));
        assertEquals("优惠活动", text(row(R.id.home_floor_list, 0), R.id.label_title_market));
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.banner_pointer_group);
        // One dot per banner.
        assertEquals(3, dots.getChildCount());
        // After 5 seconds the banner has advanced once, to the second dot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dots.getChildAt(1).isSelected());
        // Holding a finger down stops the automatic advance, so 10 more seconds leave the second
        // dot selected.
        touch(home.findViewById(R.id.banner_pager), MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(dots.getChildAt(1).isSelected());
        // Lifting the finger restarts the advance, and 5 seconds later the third dot is selected.
        touch(home.findViewById(R.id.banner_pager), MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dots.getChildAt(2).isSelected());
        // "--" is shown while no user is logged in.
        assertEquals("--", text(R.id.home_left_money));

        TestSupport.logIn("13800000001", "123456");
        // The pull on the scroll view reloads the figures for the user TestSupport just logged in.
        pull(home.findViewById(R.id.pull_refresh_scrollview));
        TestSupport.idleUntil(() -> text(R.id.home_left_money).equals("86.50"));
        // Each value is joined to its unit, so 4.9 plus G, and 120 plus 分钟.
        assertEquals("4.9G 120分钟", text(R.id.home_left_flow) + text(R.id.home_left_flow_unit) + " "
                + text(R.id.home_left_conversation) + text(R.id.home_left_conversation_unit));

        TestSupport.logIn("15900000002", "654321");
        // The title refresh icon reloads for the second user, replacing 86.50 with 12.30 and
        // showing that user's excess flow.
        click(R.id.title_pg);
        TestSupport.idleUntil(() -> text(R.id.home_left_money).equals("12.30"));
        assertEquals("276MB", text(R.id.home_excess_flow));
    }

    @Test
    public void homeUsageBlocksOpenTheirPages() throws Exception {
        open();
        // These three blocks open their pages without a login request; the two packageAllowance
        // links differ only by flag, 3 for flow and 1 for voice.
        click(R.id.rl_left_flow);
        assertEquals(WAP + "mine/packageAllowance.html?flag=3", pageUrl());
        click(R.id.ll_left_money);
        assertEquals(WAP + "prepaid/czhf.html", pageUrl());
        click(R.id.ll_left_conversation);
        assertEquals(WAP + "mine/packageAllowance.html?flag=1", pageUrl());
    }

    @Test
    public void gridItemOpensAfterLoginAndUnderConstructionToasts() throws Exception {
        open();
        clickItem(R.id.bis_gridview, 4);
        // Grid item 4 only toasts and starts nothing.
        assertEquals("该板块尚在建设中，敬请期待!", ShadowToast.getTextOfLatestToast());
        clickItem(R.id.bis_gridview, 0);
        // Grid item 0 first asks for a login with request code 3; once logged in, its bill page
        // opens.
        logInFor(3);
        assertEquals(WAP + "bill/details.html", pageUrl());
        // Now logged in, item 1 opens its page with no login request.
        clickItem(R.id.bis_gridview, 1);
        assertEquals(WAP + "prepaid/czhf.html", pageUrl());
    }

    @Test
    public void bannerOpensItsPageWithShareDataAfterLogin() throws Exception {
        open();
        // A down and an up at the same spot is a tap on the current banner, which needs a login
        // with request code 5.
        touch(home.findViewById(R.id.banner_pager), MotionEvent.ACTION_DOWN, 10, MotionEvent.ACTION_UP, 10);
        logInFor(5);
        // The banner's title, share text, share image and id all reach the web page as extras.
        Intent intent = page();
        assertEquals(WAP + "activity/flow.html", intent.getStringExtra("url"));
        assertEquals("流量优惠", intent.getStringExtra("title"));
        assertEquals("流量包限时半价，快来办理", intent.getStringExtra("shareContent"));
        assertEquals("http://wap.carrier.example/app/images/share1.png", intent.getStringExtra("shareImage"));
        assertEquals(11, intent.getIntExtra("activity_id", 0));
    }

    @Test
    public void floorOpensAfterLogin() throws Exception {
        open();
        // The floor image asks for a login with code 7; after that, the second floor's arrow opens
        // its page straight away.
        row(R.id.home_floor_list, 0).findViewById(R.id.market_img32_right).performClick();
        logInFor(7);
        assertEquals(WAP + "activity/recharge.html", pageUrl());
        row(R.id.home_floor_list, 1).findViewById(R.id.image_arrow_market).performClick();
        assertEquals(WAP + "business/list.html", pageUrl());
    }

    @Test
    public void messagesButtonOpensMessagesAfterLogin() throws Exception {
        open();
        click(R.id.title_home_btn_menu);
        // The messages button uses request code 9 and starts MessageActivity rather than a web
        // page.
        logInFor(9);
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabLogsInAndShowsTheFigures() throws Exception {
        open();
        View mine = home.findViewById(R.id.my_mobile_sv);
        // Before login the tab shows its logged-out layout with placeholder figures.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.id_my_moble_no_login_layout).getVisibility());
        assertEquals("——", text(mine, R.id.tv_my_mobile_cost));
        click(R.id.id_my_mobile_login_btn);
        // The tab's own login button uses request code 0.
        logInFor(0);
        // Waits for the cost text, which only appears once the user's figures have loaded.
        TestSupport.idleUntil(() -> text(mine, R.id.tv_my_mobile_cost).equals("58.20元"));
        assertEquals("13800000001 福州 全球通 86.50元 1280", text(mine, R.id.id_my_mobile_number)
                + text(mine, R.id.id_my_mobile_brand) + " " + text(mine, R.id.tv_my_mobile_remain_money) + " "
                + text(mine, R.id.tv_my_mobile_score));
        View flow = mine.findViewById(R.id.arc_flow);
        // arc_flow is read through reflection on its private text and progress fields.
        assertEquals("4.9GB", ReflectionHelpers.getField(flow, "text"));
        // progress is polled until it reaches 69 instead of being read once.
        TestSupport.idleUntil(() -> (int) ReflectionHelpers.getField(flow, "progress") == 69);
    }

    @Test
    public void mineTabRefreshesOnReturn() throws Exception {
        open();
        TestSupport.logIn("13800000001", "123456");
        // pause and resume alone switch the tab to the logged-in layout with the user's number,
        // with no login result delivered.
        controller.pause().resume();
        View mine = home.findViewById(R.id.my_mobile_sv);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.id_my_mobile_login_layout).getVisibility());
        assertEquals("13800000001", text(mine, R.id.id_my_mobile_number));
    }

    @Test
    public void minePullAsksForLoginOrReloads() throws Exception {
        open();
        View mine = home.findViewById(R.id.my_mobile_sv);
        pull(mine);
        // The header is the first child of the scroll view's first child, and it shows this text
        // when nobody is logged in.
        assertEquals("请登录后刷新", ((TextView) ((ViewGroup) ((ViewGroup) mine).getChildAt(0)).getChildAt(0)).getText());
        TestSupport.logIn("13800000001", "123456");
        // Lets the work posted by the first pull run before the second pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(mine);
        TestSupport.idleUntil(() -> text(mine, R.id.tv_my_mobile_remain_money).equals("86.50元"));
    }

    @Test
    public void mineFiguresAndRowsOpenTheirPages() throws Exception {
        open();
        click(R.id.ll_my_mobile_cost);
        // Tapping a figure without a login only toasts, while list row 3 below asks for a login
        // with code 6.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        clickItem(R.id.lv_my_mobile_login, 3);
        logInFor(6);
        assertEquals(MINE + "recharge/record.html", pageUrl());
        // ids and urls are paired by index, so both arrays must stay the same length and order.
        int[] ids = {R.id.id_my_mobile_login_layout, R.id.ll_my_mobile_cost, R.id.ll_my_mobile_remain_money,
                R.id.ll_my_mobile_score, R.id.arc_flow, R.id.arc_phone};
        String[] urls = {"mine/myMsg.html", "bill/details.html", "prepaid/czhf.html", "point/pointConvert.html",
                "mine/packageAllowance.html", "mine/packageAllowance.html?flag=1"};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(MINE + urls[i], pageUrl());
        }
        clickItem(R.id.lv_my_mobile_2, 0);
        assertEquals(MINE + "mine/gprsNotify.html", pageUrl());
    }

    @Test
    public void marketPullReloadsWithoutTheLoadingView() throws Exception {
        open();
        View header = row(R.id.pull_refresh_listview, 0);
        pull(home.findViewById(R.id.pull_refresh_listview));
        // The header row shows the refreshing text while the reload runs, and the full loading
        // view stays hidden.
        assertEquals("正在刷新...", ((TextView) header).getText());
        assertEquals(View.GONE, loading(R.id.pull_refresh_listview).getVisibility());
        // maxHeight 0 means the header has collapsed again after the reload.
        TestSupport.idleUntil(() -> ((TextView) header).getMaxHeight() == 0);
        // The count minus the header row gives the two floors.
        assertEquals(2, count(R.id.pull_refresh_listview) - 1);
    }

    @Test
    public void marketFloorOpensAfterLogin() throws Exception {
        open();
        // Row 0 is the pull header, so row 1 is the first floor; its image asks for a login with
        // code 7.
        row(R.id.pull_refresh_listview, 1).findViewById(R.id.market_img31_right).performClick();
        logInFor(7);
        assertEquals(WAP + "store/phone1.html", pageUrl());
    }

    @Test
    public void clubOpensWithShareDataAfterLoginAndReloadsForTheCity() throws Exception {
        open();
        // Position 1 is the first activity, just past the header; it needs a login with request
        // code 6.
        clickItem(R.id.ptrlv_main_act_list, 1);
        logInFor(6);
        Intent intent = page();
        assertEquals(WAP + "club/lottery.html", intent.getStringExtra("url"));
        assertEquals("话费抽奖，天天有奖", intent.getStringExtra("shareContent"));
        assertEquals(7, intent.getIntExtra("activity_id", 0));

        pull(home.findViewById(R.id.ptrlv_main_act_list));
        // With a user logged in, the pull leaves one activity plus the header.
        TestSupport.idleUntil(() -> count(R.id.ptrlv_main_act_list) == 2);
        // With no current user, the reload on resume brings two activities plus the header.
        MainApplication.currentUser = null;
        controller.pause().resume();
        TestSupport.idleUntil(() -> count(R.id.ptrlv_main_act_list) == 3);
    }

    @Test
    public void noNetworkShowsTheToastAndErrorViewsThenRetryLoads() throws Exception {
        // With the backend stopped and no active network, both lists end on their error views and
        // the no-network toast shows.
        BackendServer.stop();
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openUntilErrorViews();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        BackendServer.start();
        // Clicking each loading view retries; after the restart, both lists fill with two rows
        // plus the header.
        loading(R.id.pull_refresh_listview).performClick();
        loading(R.id.ptrlv_main_act_list).performClick();
        TestSupport.idleUntil(() -> count(R.id.pull_refresh_listview) == 3 && count(R.id.ptrlv_main_act_list) == 3);
    }

    @Test
    public void serverFailureShowsItsMessageAndTheErrorViews() throws Exception {
        BackendServer.stop();
        // Binds local port 80 after the backend stops and answers every path with success false
        // and a message.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        failing.createContext("/", x -> {
            byte[] body = "{\"success\":false,\"msg\":\"系统维护中\"}".getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        failing.start();
        try {
            openUntilErrorViews();
            // The server's msg is what gets toasted.
            assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            failing.stop(0);
        }
    }
}
