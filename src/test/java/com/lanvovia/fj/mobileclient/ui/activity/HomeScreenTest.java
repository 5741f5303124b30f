/*
 * Robolectric tests that drive HomeActivity against the backend that the TestSupport.Backend rule
 * supplies for each test, covering the guide overlay, the side menu, logging in and out,
 * back-to-exit, auto-login and the optional and forced update downloads. The helpers find views by
 * walking the decor view tree, drain the main looper after each action, and hand the login
 * screen's result back to Home with receiveResult, so Home handles it as an activity result.
 * Background work posts back to the main thread, so most checks poll with TestSupport.idleUntil or
 * sleep and then drain. State carries from step to step through MainApplication's login flag,
 * SecretUtil, CookieStore and the notification, dialog and toast shadows, and some tests call
 * TestSupport.newProcess before building a fresh Home.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.config.StoragePaths;
import com.lanvovia.fj.mobileclient.menu.PersonalMenuItemView;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.model.VersionEntity;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.EncryptUtil;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Base of the web page URLs that Home opens; tests compare the "url" extra of started
     * activities against paths under it.
     */
    private static final String PAGES = "http://wap.portal.example/app/apppage/portal/html/";
    /**
     * Where the downloaded package is expected to land; the install intent's data path and the
     * file's byte length are checked against it.
     */
    private static final String APK = StoragePaths.targetDir + "/mobileportal-1.1.0.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow counts posted notifications, which shows when the download notification appears
     * and when it is removed.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    @Before
    public void setUp() throws Exception {
        // The phone's SD card, with room for the APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The three counts are total, free and available blocks, all set to 1000.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    /**
     * Depth-first search that returns the first view the predicate accepts, or null. The loop
     * tests v before descending, so a matching parent is returned before its children, and the
     * children are tried in index order.
     */
    private static View find(View v, Predicate<View> p) {
        for (int i = 0; !p.test(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) {
                return f;
            }
        }
        return p.test(v) ? v : null;
    }

    private static TextView text(HomeActivity home, String s) {
        // Matches the whole text exactly; it returns null when no such view exists, so a missing
        // label shows up as a NullPointerException at the caller.
        return (TextView) find(home.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(s));
    }

    private static TextView personal(HomeActivity home) {
        // Returns the first PersonalMenuItemView in the tree; the cast relies on that view being a
        // TextView.
        return (TextView) find(home.getWindow().getDecorView(), v -> v instanceof PersonalMenuItemView);
    }

    private static void idle() {
        // Runs the main-looper tasks already queued, so posted UI updates take effect before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The real-time sleep gives background threads time to post their results, and idle then runs
     * what they posted.
     */
    private static void settle() throws Exception {
        Thread.sleep(500);
        idle();
    }

    private static HomeActivity home() {
        // setup takes the activity through create, start, resume and visible; the idle that
        // follows runs whatever those steps posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private Intent next() {
        // Pops the next started activity, so each call consumes one intent and returns null once
        // none are left; the order of calls therefore matters.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void back(HomeActivity home) {
        // Calls onKeyDown directly, so only the activity's own back handling runs, not view
        // dispatch.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Sends a down at x=20, then a move and an up at x=300, all at y=300 and with the same
     * timestamp, to the first child of the decor view. That is a 280-pixel drag to the right
     * starting near the left edge, and the result is whether the menu became visible.
     */
    private static boolean swipeOpens(HomeActivity home, View menu) {
        View frame = ((ViewGroup) home.getWindow().getDecorView()).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, a, a == MotionEvent.ACTION_DOWN ? 20 : 300, 300, 0));
        }
        idle();
        return menu.getVisibility() == View.VISIBLE;
    }

    /** Logs in from the menu's personal item through the login screen, optionally turning auto-login on. */
    private void logIn(HomeActivity home, String phone, String password, boolean autoLogin) throws Exception {
        // The personal item starts LoginActivity; next() takes that intent so the login screen can
        // be built from it.
        personal(home).performClick();
        Intent intent = next();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        if (autoLogin) {
            // Selects the auto-login option before the credentials are typed.
            login.findViewById(R.id.auto_login_layout).performClick();
        }
        ((TextView) login.findViewById(R.id.user_et)).setText(phone);
        ((TextView) login.findViewById(R.id.pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // The login request runs off the main thread, so this waits until the login screen
        // finishes itself.
        TestSupport.idleUntil(login::isFinishing);
        // Passes the login screen's own result intent to Home together with the intent Home
        // started, along with result code 17.
        shadowOf(home).receiveResult(intent, 17, shadowOf(login).getResultIntent());
    }

    /** Whether the server still has a user logged in on this phone. */
    private boolean serverKnowsUser() {
        try {
            // Posts a JSON body carrying the device IMEI and reports whether the reply contains
            // "SUCCESS". Checked exceptions are rethrown as RuntimeException, so the method
            // declares none and can be called inside a condition lambda.
            HttpURLConnection c = (HttpURLConnection) new URL("http://portal.example/app/appserver/information/app/1.0.0/queryDetails.do").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"machineCode\":\"" + DeviceUtils.getImei(app) + "\"}").getBytes());
            return new String(c.getInputStream().readAllBytes()).contains("SUCCESS");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Dialog updateDialog() throws Exception {
        // Waits for the latest dialog to be on screen, because the version check answers
        // asynchronously.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is read from d_two_title_tv, the two-button dialog that the other helper's
        // one-button variant does not use.
        assertEquals("发现新版本", ((TextView) d.findViewById(R.id.d_two_title_tv)).getText().toString());
        return d;
    }

    /** The version reply with the force flag "1", handed to Home's own handler (the served data has "2"). */
    private static Dialog forcedUpdate(HomeActivity home) {
        VersionEntity v = new VersionEntity();
        v.setFirst("http://app.portal.example/app/download/mobileportal-1.1.0.apk");
        v.setThird("1");
        // Calls the handler synchronously, so the one-button dialog exists as soon as this
        // returns.
        new HomeMessageHandler(home).handleMessage(Message.obtain(null, 10003, v));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) d.findViewById(R.id.d_one_title_tv)).getText().toString());
        // Confirming replaces the latest dialog with the progress dialog, which is what the caller
        // gets back.
        d.findViewById(R.id.confirmButton01).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstOpenLaysTheThreeGuidePicturesOverHomeOnce() {
        // root is the frame that holds the content view; while the guide is up it has a second
        // child on top.
        FrameLayout root = (FrameLayout) home().findViewById(R.id.content).getParent();
        // Each of the three clicks lands on the overlay, and the child count stays 2 until the
        // third click removes it.
        for (int i = 0; i < 3; i++) {
            assertEquals(2, root.getChildCount());
            root.getChildAt(1).performClick();
        }
        assertEquals(1, root.getChildCount());
        // A second Home finds a single child, so the guide is not shown again.
        assertEquals(1, ((FrameLayout) home().findViewById(R.id.content).getParent()).getChildCount());
    }

    @Test
    public void pushMessageOpensItsPageAfterLogin() throws Exception {
        Message2 message = new Message2();
        message.setTitle("账单提醒");
        message.setUrl(PAGES + "mine/myMsg.html");
        Intent push = new Intent(app, HomeActivity.class).putExtra("intent.lanvovia.push.flag", true)
                .putExtra("intent.lanvovia.push.message", message);
        // Built with the push extras, Home asks for a login before it opens the message.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        // peek leaves the entry in place so that the following call can read its request code, 16,
        // and consume it.
        Intent login = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(16, shadowOf(home).getNextStartedActivityForResult().requestCode);
        UserBean user = TestSupport.logIn("13800000001", "123456");
        // Once Home gets the logged-in user, it opens the page from the push message.
        shadowOf(home).receiveResult(login, 17, new Intent().putExtra("loginUserBean", user));
        assertEquals(PAGES + "mine/myMsg.html", next().getStringExtra("url"));
    }

    @Test
    public void menuTogglesFromTitleIconAndSwipeBackClosesItShareAndAboutOpen() throws Exception {
        HomeActivity home = home();
        // The menu is the parent of the share label, and the content is the second child of the
        // menu's parent.
        View menu = (View) text(home, "分享推荐").getParent();
        View content = ((ViewGroup) menu.getParent()).getChildAt(1);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        View icon = home.findViewById(R.id.title_menu_back);
        icon.performClick();
        // Advancing the clock one second lets the menu animation finish, leaving the content
        // scaled to 0.8 and the title icon gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(0.8f, content.getScaleX(), 0.01f);
        assertEquals(View.GONE, icon.getVisibility());
        back(home);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Back with the menu open only closes the menu; no exit toast appears.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(swipeOpens(home, menu));
        back(home);
        ((ViewPager) home.findViewById(R.id.vp_main)).setCurrentItem(1);
        idle();
        assertFalse(swipeOpens(home, menu));
        text(home, "分享推荐").performClick();
        assertEquals(ShareActivity.class.getName(), next().getComponent().getClassName());
        text(home, "关于产品").performClick();
        assertEquals(AboutActivtiy.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void feedbackAndPersonalPagesLogInFirstAndTheMenuShowsTheUser() throws Exception {
        HomeActivity home = home();
        // Without a login, the personal item and feedback both start LoginActivity; only the
        // second intent is answered.
        personal(home).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        text(home, "意见反馈").performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(home).receiveResult(login, 17, new Intent().putExtra("loginUserBean", TestSupport.logIn("13800000001", "123456")));
        // After the result arrives, Home opens the feedback page it was asked for.
        assertEquals(PAGES + "club/feedback.html", next().getStringExtra("url"));
        // The personal item now shows the number and the plan on two lines, and the logout row and
        // the logged-in layout become visible.
        assertEquals("13800000001\n全球通", personal(home).getText().toString());
        assertEquals(View.VISIBLE, text(home, "退出登录").getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_my_mobile_login_layout).getVisibility());
        // With a user set, these clicks open their pages directly, with no login screen.
        personal(home).performClick();
        assertEquals(PAGES + "mine/myMsg.html", next().getStringExtra("url"));
        text(home, "意见反馈").performClick();
        assertEquals(PAGES + "club/feedback.html", next().getStringExtra("url"));
    }

    @Test
    public void logoutAsksFirstThenClearsTheLoginEverywhere() throws Exception {
        HomeActivity home = home();
        logIn(home, "13800000001", "123456", true);
        // Seeds a cookie so the test can check that logout removes it.
        CookieStore.getInstance().saveCookie("http://wap.carrier.example/app", "pocketOfficeUserId=7");
        text(home, "退出登录").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您确定要注销登录吗?", ((TextView) d.findViewById(R.id.message)).getText().toString());
        // Cancelling the confirmation leaves the login untouched.
        d.findViewById(R.id.cancelButton).performClick();
        assertTrue(MainApplication.getInstance().isLogin());
        text(home, "退出登录").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // Logout reaches the server asynchronously, so this polls until the server no longer
        // reports the user.
        TestSupport.idleUntil(() -> !serverKnowsUser());
        assertFalse(MainApplication.getInstance().isLogin());
        assertEquals("未登录", personal(home).getText().toString());
        assertEquals(View.GONE, text(home, "退出登录").getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.id_my_mobile_login_layout).getVisibility());
        // The remembered number and the auto-login flag are removed from SecretUtil storage.
        assertNull(SecretUtil.getInstance(home).getString("loginMobile"));
        assertNull(SecretUtil.getInstance(home).getString("isAutoLogin"));
        assertNull(CookieStore.getInstance().getCookie("http://wap.carrier.example/app"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndLogsOutWhenAutoLoginIsOff() throws Exception {
        HomeActivity home = home();
        logIn(home, "13800000001", "123456", false);
        // The first back only shows a toast asking for a second press.
        back(home);
        assertEquals("再按一次退出福建掌厅", ShadowToast.getTextOfLatestToast());
        // 2100 ms is more than the two-second window, so the next back counts as a first press
        // again and shows a second toast.
        Thread.sleep(2100);
        back(home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // A press within the window finishes Home and starts the launcher's home intent.
        back(home);
        assertTrue(home.isFinishing());
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        // Auto-login is off, so exiting also logs the user out on the server.
        TestSupport.idleUntil(() -> !serverKnowsUser());
    }

    @Test
    public void autoLoginRunsOnceOnStartAndExitKeepsIt() throws Exception {
        logIn(home(), "15900000002", "654321", true);
        TestSupport.newProcess();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        // The fresh Home logs in by itself with the saved credentials.
        TestSupport.idleUntil(() -> MainApplication.getInstance().isLogin());
        assertEquals("15900000002\n动感地带", personal(home).getText().toString());
        // The saved password goes stale: a second auto-login would be refused and reset the tabs to logged out.
        SecretUtil.getInstance(home).put("15900000002_secretPwd", EncryptUtil.encryptPassword("000000"));
        // Restarting the activity must not run auto-login again; the logged-in layout stays
        // visible even though the saved password is now wrong.
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_my_mobile_login_layout).getVisibility());
        back(home);
        // Two quick backs exit, but with auto-login on, the server session and the saved number
        // are kept.
        back(home);
        assertTrue(home.isFinishing());
        settle();
        assertTrue(serverKnowsUser());
        assertEquals("15900000002", SecretUtil.getInstance(home).getString("loginMobile"));
    }

    @Test
    public void optionalUpdateOffersLaterOrNowAndInstallsFromTheNotification() throws Exception {
        home();
        // The version check on start offers an optional update; choosing later posts no
        // notification.
        Dialog d = updateDialog();
        d.findViewById(R.id.cancelButton).performClick();
        assertFalse(d.isShowing());
        assertEquals(0, shadowOf(nm).size());

        // A second Home offers the same update again.
        home();
        d = updateDialog();
        d.findViewById(R.id.confirmButton).performClick();
        // Downloading shows a notification built from the update layout.
        assertEquals(R.layout.update, shadowOf(nm).getNotification(0).contentView.getLayoutId());
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getData().getPath());
        // The downloaded file must have exactly the 188 bytes the backend serves, and the
        // notification is gone once the install intent starts.
        assertEquals(188, new File(APK).length());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void notificationCancelButtonStopsTheDownload() throws Exception {
        home();
        Dialog d = updateDialog();
        try (Socket slow = new Socket("127.0.0.1", 80)) { // a half-sent request keeps the server busy: the download waits
            slow.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes());
            Thread.sleep(200);
            d.findViewById(R.id.confirmButton).performClick();
            assertEquals(1, shadowOf(nm).size());
            assertTrue(MainApplication.isUpdating);
            // This action is the one the notification's cancel control sends; the broadcast
            // removes the notification and clears the updating flag.
            app.sendBroadcast(new Intent("com.fjmcc.receiver.notification"));
            idle();
        }
        assertEquals(0, shadowOf(nm).size());
        assertFalse(MainApplication.isUpdating);
        settle();
        // Once the server is free again, no install is started for the cancelled download.
        assertNull(next());
    }

    @Test
    public void forcedUpdateDownloadsInADialogWithPauseAndContinue() throws Exception {
        Dialog progress = forcedUpdate(home());
        TextView pause = (TextView) progress.findViewById(R.id.pro_btn);
        assertEquals("暂停", pause.getText().toString());
        // Each click toggles between the pause and continue labels, and the download resumes after
        // the second click.
        pause.performClick();
        assertEquals("继续", pause.getText().toString());
        pause.performClick();
        assertEquals("暂停", pause.getText().toString());
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The finished download starts the install intent for the expected path and closes the
        // progress dialog.
        assertEquals(APK, next().getData().getPath());
        assertFalse(progress.isShowing());
    }

    @Test
    public void withoutNetworkNoVersionCheckAndAutoLoginFailsQuietly() throws Exception {
        // The first run saves an auto-login and records how many dialogs have been shown so far.
        logIn(home(), "13800000001", "123456", true);
        settle();
        int dialogs = ShadowDialog.getShownDialogs().size();
        TestSupport.newProcess();
        // With no active network and the backend stopped, the restarted app's auto-login fails
        // without a dialog, and no logout row is shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BackendServer.stop();
        HomeActivity home = home();
        settle();
        assertFalse(MainApplication.getInstance().isLogin());
        assertEquals(View.GONE, text(home, "退出登录").getVisibility());
        // The network stays unset, so the next Home makes no version check and shows no new dialog
        // even though the server is back.
        BackendServer.start();
        home();
        settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverFailureCancelsBothDownloads() throws Exception {
        HomeActivity home = home();
        Dialog d = updateDialog();
        // Stopping the backend before confirming makes the optional download fail with a toast,
        // removing its notification and clearing the flag.
        BackendServer.stop();
        d.findViewById(R.id.confirmButton).performClick();
        TestSupport.idleUntil(() -> "网络异常,下载取消!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shadowOf(nm).size());
        assertFalse(MainApplication.isUpdating);

        Dialog progress = forcedUpdate(home);
        // A failed forced download closes the progress dialog, shows a second toast and finishes
        // Home, with no install intent.
        TestSupport.idleUntil(home::isFinishing);
        assertFalse(progress.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(next());
    }
}
