/*
 * Robolectric tests for LoginActivity against the backend from the TestSupport.Backend rule,
 * covering input checks, password and SMS-code login, remembered credentials, the number history,
 * error reporting, leaving without a user, and the focus-loss warning. open() builds a fresh
 * activity and stores both the controller and the activity in fields, and every helper reads the
 * login field, so helpers work only after open(). result() asserts result code 17 both on success
 * and on leaving, and tells the two apart by whether a user is attached.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.utils.EncryptUtil;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Both fields are replaced on each open(); the earlier activity is no longer reachable through
     * them.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    private LoginActivity open() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return login = controller.get();
    }

    private EditText field(int id) {
        return (EditText) login.findViewById(id);
    }

    private void type(String phone, String pwd) {
        field(R.id.user_et).setText(phone);
        field(R.id.pwd_et).setText(pwd);
    }

    private void enter() {
        // Sends enter on the password field, the keyboard route to submitting, rather than
        // clicking the button.
        field(R.id.pwd_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private String submit(String phone, String pwd) {
        type(phone, pwd);
        enter();
        // Returns the latest toast text; if the check shows no new toast, an older one comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private UserBean result() {
        // data is null when the screen finishes without a user, and then null is returned.
        Intent data = shadowOf(login).getResultIntent();
        assertEquals(17, shadowOf(login).getResultCode());
        return data == null ? null : (UserBean) data.getSerializableExtra("loginUserBean");
    }

    @Test
    public void passwordLoginReturnsTheUserAndRemembersNumberAndPassword() throws Exception {
        open();
        // Turns auto-login on, which the selected state of the checkbox image confirms.
        click(R.id.auto_login_layout);
        assertTrue(login.findViewById(R.id.auto_login_iv).isSelected());
        type("13800000001", "123456");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        click(R.id.login_btn);
        // While the request runs, the loading view replaces the login button.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_loading).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_btn).getVisibility());
        TestSupport.idleUntil(login::isFinishing);
        UserBean user = result();
        assertEquals("13800000001", user.getMobile());
        assertEquals("福州", user.getUserCounty());
        assertEquals(user, MainApplication.currentUser);
        assertEquals("true", SecretUtil.getInstance(login).getString("isAutoLogin"));
        assertEquals("13800000001", SecretUtil.getInstance(login).getString("loginMobile"));
        // The password is stored encrypted under the number followed by "_secretPwd".
        assertEquals(EncryptUtil.encryptPassword("123456"), SecretUtil.getInstance(login).getString("13800000001_secretPwd"));
        controller.pause().stop().destroy();

        // After TestSupport.newProcess, a new Home logs in from the saved credentials without any
        // typing.
        TestSupport.newProcess();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idleUntil(() -> MainApplication.currentUser != null);
        assertEquals("13800000001", MainApplication.currentUser.getMobile());
        open();
        // The reopened screen is prefilled with the remembered number and password, with
        // auto-login selected.
        assertTrue(login.findViewById(R.id.auto_login_iv).isSelected());
        assertEquals("13800000001", field(R.id.user_et).getText().toString());
        assertEquals("123456", field(R.id.pwd_et).getText().toString());
        // Turning auto-login off before leaving means the next screen opens with an empty number
        // field.
        click(R.id.auto_login_layout);
        controller.pause().stop().destroy();
        assertEquals("", open().phoneEdit.getText().toString());
    }

    @Test
    public void phoneFieldOffersHistoryAndClearButtons() throws Exception {
        TestSupport.logIn("13800000001", "123456");
        TestSupport.logIn("15900000002", "654321");
        open();
        AutoCompleteTextView phone = login.phoneEdit;
        // History lists the numbers newest first.
        assertEquals("15900000002", phone.getAdapter().getItem(0));
        assertEquals("13800000001", phone.getAdapter().getItem(1));
        phone.setText("13");
        // Adapter filtering finishes asynchronously, so this waits until typing "13" leaves a
        // single match.
        TestSupport.idleUntil(() -> phone.getAdapter().getCount() == 1);
        assertEquals("13800000001", phone.getAdapter().getItem(0));
        // Each clear button appears only while its field has text and hides again after clearing.
        assertEquals(View.VISIBLE, login.findViewById(R.id.mobile_del_tv).getVisibility());
        click(R.id.mobile_del_tv);
        assertEquals("", phone.getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.mobile_del_tv).getVisibility());
        field(R.id.pwd_et).setText("12");
        assertEquals(View.VISIBLE, login.findViewById(R.id.pwd_del_tv).getVisibility());
        click(R.id.pwd_del_tv);
        assertEquals("", field(R.id.pwd_et).getText().toString());
    }

    @Test
    public void wrongInputIsToldBeforeAnyRequest() {
        open();
        // The checks run in this order: empty number, fewer than 11 digits, an 11-digit number
        // starting with 12 (one starting with 13 passes), empty password, fewer than 6 characters.
        assertEquals("手机号码为空，请重新输入！", submit("", "123456"));
        assertEquals("您输入的手机号码不足11位，请重新输入！", submit("1380000", "123456"));
        assertEquals("请输入正确的手机号码", submit("12800000001", "123456"));
        assertEquals("服务密码为空，请重新输入！", submit("13800000001", ""));
        assertEquals("您输入的服务密码不足6位，请重新输入！", submit("13800000001", "123"));
        click(R.id.change_login_type);
        // In SMS mode the code needs at least 4 characters, and no check ever shows the loading
        // view or finishes the screen.
        assertEquals("短信密码为空，请重新输入！", submit("13800000001", ""));
        assertEquals("您输入的短信验证码不足4位，请重新输入！", submit("13800000001", "12"));
        assertEquals(View.GONE, login.findViewById(R.id.login_loading).getVisibility());
        assertFalse(login.isFinishing());
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message01)).getText().toString();
    }

    @Test
    public void refusedLoginShowsTheServerTextInTheWarningDialog() throws Exception {
        open();
        type("13800000001", "000000");
        click(R.id.login_btn);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A refused password shows the server's text in a dialog and brings back the login button.
        assertEquals("手机号码或服务密码错误，请检查后重试！", dialogText());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirmButton01).performClick();
        assertFalse(dialog.isShowing());
        click(R.id.change_login_type);
        field(R.id.pwd_et).setText("0000");
        click(R.id.login_btn);
        // Waits for a dialog other than the first, the one reporting the wrong SMS code.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("短信验证码错误，请重新输入！", dialogText());
        assertFalse(login.isFinishing());
        assertNull(MainApplication.currentUser);
    }

    @Test
    public void networkFailuresAreToasted() throws Exception {
        open();
        click(R.id.change_login_type);
        field(R.id.user_et).setText("13800000001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, requesting a code only shows a toast, and the countdown tip
        // stays hidden.
        click(R.id.afresh_pwd);
        assertEquals("请确认网络已连接！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.afresh_pwd_tip).getVisibility());

        // Still offline and with the backend stopped, the login attempt ends in a toast and the
        // button comes back.
        BackendServer.stop();
        field(R.id.pwd_et).setText("1234");
        click(R.id.login_btn);
        TestSupport.idleUntil(() -> login.findViewById(R.id.login_btn).getVisibility() == View.VISIBLE);
        assertEquals("网络连接不可用，请检查后重试！", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the backend stopped, this server takes the same address and answers every request
        // with status 500, which produces a different toast from the offline case.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        failing.createContext("/", x -> {
            x.sendResponseHeaders(500, 4);
            x.getResponseBody().write("busy".getBytes());
            x.close();
        });
        failing.start();
        try {
            click(R.id.login_btn);
            TestSupport.idleUntil(() -> login.findViewById(R.id.login_btn).getVisibility() == View.VISIBLE);
            assertEquals("网络请求超时,请稍后再试!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping with no delay frees the port for whatever runs next.
            failing.stop(0);
        }
    }

    @Test
    public void forgotPasswordDialsTheHotlineAfterConfirming() {
        open();
        click(R.id.forget_login_pwd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog names the hotline number, and confirming starts a dial intent
        // for it.
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("10086"));
        dialog.findViewById(R.id.confirmButton).performClick();
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void backReturnsWithoutAUser() {
        open();
        // Both the title back button and the back key finish with code 17 and no user.
        login.findViewById(R.id.title_btn_back).performClick();
        assertTrue(login.isFinishing());
        assertNull(result());
        open();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertNull(result());
    }

    @Test
    public void losingWindowFocusWarnsUnlessADialogIsShown() {
        open();
        controller.windowFocusChanged(false);
        assertEquals("您当前应用正在切换，请谨慎输入敏感内容", ShadowToast.getTextOfLatestToast());
        // Clears the toast count so that the second check starts from zero.
        ShadowToast.reset();
        // With the forgot-password dialog on screen, losing focus shows no warning.
        click(R.id.forget_login_pwd);
        controller.windowFocusChanged(false);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void smsLoginWithTheIssuedCode() throws Exception {
        open();
        type("15900000002", "654321");
        click(R.id.change_login_type);
        TextView getCode = (TextView) login.findViewById(R.id.afresh_pwd);
        TextView tip = (TextView) login.findViewById(R.id.afresh_pwd_tip);
        assertEquals("服务密码登录", ((TextView) login.findViewById(R.id.change_login_type)).getText().toString());
        // Switching to SMS mode empties the password field and hides pwd_deal_layout; switching
        // back restores the typed password, so each mode keeps its own text.
        assertEquals(View.GONE, login.findViewById(R.id.pwd_deal_layout).getVisibility());
        assertEquals("", field(R.id.pwd_et).getText().toString());
        click(R.id.change_login_type);
        assertEquals("654321", field(R.id.pwd_et).getText().toString());
        click(R.id.change_login_type);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // After one second the tip counts down from 59 and the button is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(59秒)", tip.getText().toString());
        assertFalse(getCode.isEnabled());
        // Waits until the backend has issued a code, then advances 60 seconds so the countdown
        // ends, the button is enabled and the tip is hidden.
        TestSupport.idleUntil(() -> BackendServer.smsCode("15900000002") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals(View.GONE, tip.getVisibility());
        field(R.id.pwd_et).setText(BackendServer.smsCode("15900000002"));
        click(R.id.login_btn);
        TestSupport.idleUntil(login::isFinishing);
        // Logging in with the issued code returns the second user's data.
        assertEquals("厦门", result().getUserCounty());
    }
}
