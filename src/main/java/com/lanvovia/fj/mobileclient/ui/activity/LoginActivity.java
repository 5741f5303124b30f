/*
 * Handles phone-number login either by service password or by SMS code, and remembers recent
 * numbers and login preferences. submitLogin checks the phone and password fields. requestLogin
 * then builds a JSON body, encrypts it with CryptoUtil and posts it through HttpRequestClient, and
 * the reply goes to LoginCallback; SMS code requests go to SmsLoginCallback, and both callbacks
 * get the shared LoginMessageHandler. toggleLoginMode switches the password field between the two
 * modes and keeps the text typed in each. Recent numbers are stored in this activity's
 * SharedPreferences as a Base64 serialized list, while the auto-login and remember-password flags
 * go through SecretUtil.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.baidu.android.pushservice.PushManager;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.callback.LoginCallback;
import com.lanvovia.fj.mobileclient.ui.callback.SmsLoginCallback;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;
import com.lanvovia.fj.mobileclient.utils.CryptoUtil;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.DialogUtils;
import com.lanvovia.fj.mobileclient.utils.EncryptUtil;
import com.lanvovia.fj.mobileclient.utils.PhoneNumberPrefs;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;
import com.lanvovia.fj.mobileclient.utils.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

@SuppressLint({ "NewApi", "InlinedApi" })
public class LoginActivity extends BaseActivity implements OnClickListener,
    OnFocusChangeListener {

  private static final String TAG = LoginActivity.class.getSimpleName();

  private LinearLayout userLayout;

  private LinearLayout pwdLayout;

  private LinearLayout pwdDealLayout;

  private ImageView autoLoginIcon;

  ImageView mobileDelView;

  ImageView pwdDelView;

  Button loginButton;

  RelativeLayout loginLoadingLayout;

  // True while the password field holds an SMS code; it picks the request body, the minimum
  // length, the hint and the length filter.
  boolean smsLoginMode;

  private CountDownTimer countDownTimer;

  EditText pwdEdit;

  boolean phoneComplete;

  boolean pwdComplete;

  AutoCompleteTextView phoneEdit;

  // The SMS code typed before switching to password mode, restored when switching back.
  private String savedSmsCode;

  // The service password typed before switching to SMS mode, restored when switching back.
  String savedPwd;

  // Set only by password-mode requests, from EncryptUtil.encryptPassword; an SMS login leaves the
  // earlier value in place.
  String encryptedPwd;

  // Phone of the latest login request; onDestroy builds the key of the remembered password entry
  // from it.
  String lastPhone;

  // Recent numbers, newest first, shown in the phone field's dropdown; loadPhoneHistory may
  // replace this list before the adapter is built.
  private List phoneHistory = new ArrayList<String>();

  private Editor prefsEditor;

  private SharedPreferences prefs;

  String inputPhone;

  LinearLayout afreshPwdLayout;

  private TitleWidget titleWidget;

  private TextView changeLoginTypeView;

  TextView afreshPwdView;

  TextView afreshPwdTipView;

  private LinearLayout forgetPwdLayout;

  private LinearLayout autoLoginLayout;

  // These match the type values written by requestLogin: "1" for SMS login and "0" for password
  // login.
  private final String smsLoginType = "1";

  private final String pwdLoginType = "0";

  boolean countingDown = false;

  boolean rememberPwd = false;

  boolean autoLogin = false;

  // toggleLoginMode sets this to 0 when entering SMS mode and to 1 when returning to password
  // mode.
  int loginMode = 0;

  // Set when a dialog opens, so the focus-loss toast in onWindowFocusChanged is not shown for that
  // dialog.
  boolean dialogShowing = false;

  // True between onPause and onResume, so leaving the foreground does not trigger the focus-loss
  // toast.
  private boolean paused = false;

  // One handler shared by LoginCallback and SmsLoginCallback, so both report to this activity.
  private Handler handler = new LoginMessageHandler(this);

  // Result code 17 is set whether or not a user is given, so the caller tells a login apart by the
  // loginUserBean extra; back presses pass null.
  void finishWithResult(UserBean user) {
    hideKeyboard();
    if (user != null) {
      Intent intent = new Intent();
      intent.putExtra("loginUserBean", user);
      setResult(17, intent);
    } else {
      setResult(17);
    }
    finish();
  }

  // Both modes send the same template to /user/manualLogin.do, with @1 to @6 filled in order as
  // phone, servicePwd, type, machineCode, smsCode and pushChannelId. Password mode puts the
  // encrypted and then decrypted password, passed through StringCodec, in servicePwd and leaves
  // smsCode empty. SMS mode leaves servicePwd empty, puts the code in smsCode and sets type to 1.
  private void requestLogin(boolean smsLoginMode, String phone, String pass) {
    String url = null;
    String body = null;

    url = "/user/manualLogin.do";
    String pwd = null;

    if (!smsLoginMode) {
      pwd = EncryptUtil.encryptPassword(pass);
      body = NetUtils.formatPlaceholders("{\"phone\":\"@1\"," + "\"servicePwd\":\"@2\","
          + "\"type\":\"@3\"," + "\"machineCode\":\"@4\"," + "\"autoLogin\":true,"
          + "\"smsCode\":\"@5\"," + "\"loginChannel\":\"2\"," + "\"pushChannelId\":\"@6\"}",
          phone,
          StringCodec.encode(EncryptUtil.decrypt(pwd)), "0",
          DeviceUtils.getImei(this), "", MainApplication.getInstance().getPushChannelId());

      encryptedPwd = pwd;
      lastPhone = phone;
    } else {
      pwd = "";
      body = NetUtils.formatPlaceholders("{\"phone\":\"@1\"," + "\"servicePwd\":\"@2\","
          + "\"type\":\"@3\"," + "\"machineCode\":\"@4\"," + "\"autoLogin\":true,"
          + "\"smsCode\":\"@5\"," + "\"loginChannel\":\"2\"," + "\"pushChannelId\":\"@6\"}",
          phone, pwd, "1", DeviceUtils.getImei(this), pass,
          MainApplication.getInstance().getPushChannelId());

      lastPhone = phone;
    }

    // The whole body travels encrypted in the data parameter, next to the plain machine code and
    // channel number; if encryption throws, the trace is printed and the request is still sent
    // with the params already set.
    RequestParams params = new RequestParams();
    try {
      String encryptData = CryptoUtil.encrypt(body, null);
      params.put("data", encryptData);
      params.put("machineCode", DeviceUtils.getImei(this));
      params.put("channelNo", ChannelUtils.getChannelNo(this));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // LoginCallback gets the shared handler, through which the login outcome reaches this
    // activity.
    HttpRequestClient.sendRequestToPath(this, "http://api.example/app/appserver", url, params,
        new LoginCallback(handler));
  }

  // The reverse of serialize: Base64 text becomes bytes, then an object stream over them. It
  // returns null if the stream header can't be read, and a null source throws; loadPhoneHistory
  // catches both cases.
  public static ObjectInputStream decodeObjectStream(String source) {
    byte[] deodeString = Base64.decodeBase64(source.getBytes());
    ByteArrayInputStream in = new ByteArrayInputStream(deodeString);
    ObjectInputStream ois = null;
    try {
      ois = new ObjectInputStream(in);
    } catch (Exception e) {
      Logger.getInstance().error(TAG, e.toString());
    }
    return ois;
  }

  // dialogShowing is set before showing, so the focus the dialog takes away does not raise the
  // switching warning.
  final void showWarningDialog(String msg) {
    ConfirmDialog dialog = new ConfirmDialog(new String[] { msg });

    dialog.setOnConfirmListener(new LoginDialogDismissListener(this, dialog));

    this.dialogShowing = true;
    DialogUtils.showFailureDialog(this, dialog);
  }

  // Uses the same encrypted envelope as requestLogin, with only the phone in the body, sent to
  // /user/sendLoginMsg.do; the reply goes to SmsLoginCallback.
  private void sendLoginSms(String phone) {
    String body = NetUtils.formatPlaceholders("{\"phone\":\"@1\"}", phone);
    String url = "/user/sendLoginMsg.do";
    RequestParams params = new RequestParams();
    try {
      String encryptData = CryptoUtil.encrypt(body, null);
      params.put("data", encryptData);
      params.put("machineCode", DeviceUtils.getImei(this));
      params.put("channelNo", ChannelUtils.getChannelNo(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
    HttpRequestClient.sendRequestToPath(this, "http://api.example/app/appserver", url, params,
        new SmsLoginCallback(this.handler));
  }

  // Keeps the recently used numbers, newest first, and stores them serialized.
  final void saveHistoryPhone(String phone) {
    // Example: with five numbers A to E held and a new F, the oldest entry is dropped and F goes
    // first; if C is used again, it moves to the front and the size stays the same.
    if (this.phoneHistory.size() >= 5 && !this.phoneHistory.contains(phone)) {
      this.phoneHistory.remove(this.phoneHistory.size() - 1);
    }
    if (this.phoneHistory.contains(phone)) {
      for (int i = 0; i < this.phoneHistory.size(); i++) {
        if (phone.equals(this.phoneHistory.get(i))) {
          this.phoneHistory.remove(i);
        }
      }
      this.phoneHistory.add(0, phone);
    } else {
      this.phoneHistory.add(0, phone);
    }
    // Saved with commit, which writes synchronously, under the key phone that loadPhoneHistory
    // reads back.
    this.prefsEditor.putString("phone", serialize(this.phoneHistory).toString());
    this.prefsEditor.commit();
  }

  private void initViews() {
    this.titleWidget = ((TitleWidget) findViewById(R.id.login_tw));
    this.forgetPwdLayout = ((LinearLayout) findViewById(R.id.forget_login_pwd));
    this.autoLoginLayout = ((LinearLayout) findViewById(R.id.auto_login_layout));
    this.userLayout = ((LinearLayout) findViewById(R.id.user_layout));
    this.pwdLayout = ((LinearLayout) findViewById(R.id.pwd_layout));
    this.autoLoginIcon = ((ImageView) findViewById(R.id.auto_login_iv));
    this.changeLoginTypeView = ((TextView) findViewById(R.id.change_login_type));
    this.afreshPwdView = ((TextView) findViewById(R.id.afresh_pwd));
    this.afreshPwdTipView = ((TextView) findViewById(R.id.afresh_pwd_tip));
    this.mobileDelView = ((ImageView) findViewById(R.id.mobile_del_tv));
    this.pwdDelView = ((ImageView) findViewById(R.id.pwd_del_tv));
    this.mobileDelView.setOnClickListener(this);
    this.pwdDelView.setOnClickListener(this);
    this.pwdEdit = ((EditText) findViewById(R.id.pwd_et));
    this.phoneEdit = ((AutoCompleteTextView) findViewById(R.id.user_et));
    this.pwdDealLayout = ((LinearLayout) findViewById(R.id.pwd_deal_layout));
    this.loginButton = ((Button) findViewById(R.id.login_btn));
    this.loginLoadingLayout = ((RelativeLayout) findViewById(R.id.login_loading));

    // A raw InputType bitmask; toggleLoginMode sets the same value again when returning to
    // password mode.
    this.pwdEdit.setInputType(18);
    this.afreshPwdLayout = ((LinearLayout) findViewById(R.id.ll_afresh_pwd));
    // Mode 0 is MODE_PRIVATE, and getPreferences gives a file private to this activity, so the
    // history is not shared with other screens.
    this.prefs = getPreferences(0);
    this.prefsEditor = this.prefs.edit();
    // This must run before the adapter is built, because loadPhoneHistory may replace the list and
    // the adapter keeps the list it was given.
    loadPhoneHistory();
    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
        R.layout.dropdownitem, this.phoneHistory);
    this.phoneEdit.setAdapter(arrayAdapter);

    this.pwdEdit.addTextChangedListener(new LoginInputWatcher(this));

    this.pwdEdit.setOnKeyListener(new LoginEnterKeyListener(this));

    this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

    // Starting state for the text watchers registered above: both fields incomplete, and the login
    // and resend buttons disabled.
    this.phoneComplete = false;
    this.pwdComplete = false;
    this.afreshPwdView.setEnabled(false);
    this.afreshPwdLayout.setBackgroundResource(R.drawable.bg_afresh_pwd_unabled);
    this.loginButton.setEnabled(false);
    // The flags are stored as strings, and parseBoolean gives false for null or any text other
    // than true. If reading throws, both keep their defaults and the finally block still syncs the
    // auto-login icon.
    try {
      this.autoLogin = Boolean.parseBoolean(SecretUtil.getInstance(
          this).getString("isAutoLogin"));
      this.rememberPwd = Boolean.parseBoolean(SecretUtil.getInstance(
          this).getString("isRemPwd"));
    } catch (Exception e) {
      return;
    } finally {
      this.autoLoginIcon.setSelected(this.autoLogin);
    }
  }

  private void loadPhoneHistory() {
    // The value -1 means no stored history; a decode failure is logged and the empty starting list
    // is kept.
    String data = this.prefs.getString("phone", "-1");
    if (!"-1".equals(data)) {
      try {
        this.phoneHistory = ((ArrayList<String>) decodeObjectStream(data)
            .readObject());
      } catch (Exception e) {
        Logger.getInstance().error(TAG, e.toString());
      }
    }
  }

  private void bindListeners() {
    this.titleWidget.setTitleButtonEvents(new LoginBackListener(this));

    this.forgetPwdLayout.setOnClickListener(this);
    this.autoLoginLayout.setOnClickListener(this);
    this.changeLoginTypeView.setOnClickListener(this);
    this.afreshPwdView.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.pwdEdit.setOnFocusChangeListener(this);
    this.userLayout.setOnClickListener(this);
    this.pwdLayout.setOnClickListener(this);
  }

  private void clearPhoneInput() {
    this.phoneEdit.setText("");
    if (this.phoneEdit.isPopupShowing())
      this.phoneEdit.dismissDropDown();
  }

  // Checks run in order: empty phone, fewer than 11 characters, the pattern in checkPhoneFormat,
  // then the password being present and long enough (4 for an SMS code, 6 for a service password).
  // The first failure shows a toast and stops. On success the login button is swapped for the
  // loading view before the request goes out.
  final void submitLogin() {
    String mobile = this.phoneEdit.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      showToastText("手机号码为空，请重新输入！");
      return;
    }
    if (mobile.length() < 11) {
      showToastText("您输入的手机号码不足11位，请重新输入！");
      return;
    }
    if (checkPhoneFormat(mobile)) {
      String password = this.pwdEdit.getText().toString().trim();
      if (TextUtils.isEmpty(password)) {
        if (this.smsLoginMode){
          showToastText("短信密码为空，请重新输入！");
        }else{
          showToastText("服务密码为空，请重新输入！");
        }
        return;
      }
      if (this.smsLoginMode) {
        if (password.length() < 4) {
          showToastText("您输入的短信验证码不足4位，请重新输入！");
          return;
        }
      } else if (password.length() < 6) {
        showToastText("您输入的服务密码不足6位，请重新输入！");
        return;
      }
      this.loginButton.setVisibility(View.GONE);
      this.loginLoadingLayout.setVisibility(View.VISIBLE);
      requestLogin(this.smsLoginMode, mobile, password);
      return;
    }
  }

  // Uses the same phone checks as submitLogin plus a network check. The 60-second resend
  // countdown, ticking each second, starts only after the SMS request is sent, and it is stored so
  // that onDestroy can cancel it.
  private void requestSmsCode() {
    String mobile = this.phoneEdit.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      showToastText("手机号码为空，请重新输入！");
      return;
    }
    if (mobile.length() < 11) {
      showToastText("您输入的手机号码不足11位，请重新输入！");
      return;
    }
    if (checkPhoneFormat(mobile)) {
      if (!NetUtils.isNetworkConnected()) {
        showToastText("请确认网络已连接！");
        return;
      }
      sendLoginSms(mobile);
      this.countDownTimer = new ResendCountDownTimer(this, 60000L, 1000L).start();
    }
  }

  // Each mode keeps its own text: switching saves the field into savedPwd or savedSmsCode and
  // restores the other one with the cursor at the end, after the length filter for the new mode (4
  // or 6) is applied.
  private void toggleLoginMode() {
    if (!this.smsLoginMode) {
      this.pwdEdit.setInputType(146);

      this.smsLoginMode = true;
      this.changeLoginTypeView.setText("服务密码登录");
      this.afreshPwdLayout.setVisibility(View.VISIBLE);
      this.afreshPwdView.setVisibility(View.VISIBLE);
      this.pwdDealLayout.setVisibility(View.GONE);

      this.savedPwd = this.pwdEdit.getText().toString();

      this.pwdEdit.setHint("请输入短信验证码");
      InputFilter[] filters = {
          new InputFilter.LengthFilter(4) };
      this.pwdEdit.setFilters(filters);
      if (!TextUtils.isEmpty(this.savedSmsCode)) {
        this.pwdEdit.setText(this.savedSmsCode);
        this.pwdEdit.setSelection(this.savedSmsCode.length());
      } else {
        this.pwdEdit.setText("");
      }
      this.loginMode = 0;
    } else {
      this.afreshPwdLayout.setVisibility(View.GONE);
      this.afreshPwdTipView.setVisibility(View.GONE);
      this.loginMode = 1;
      this.pwdEdit.setInputType(18);

      this.smsLoginMode = false;
      this.changeLoginTypeView.setText("短信码登录");
      this.afreshPwdView.setVisibility(View.GONE);
      this.pwdDealLayout.setVisibility(View.VISIBLE);

      this.savedSmsCode = this.pwdEdit.getText().toString();

      this.pwdEdit.setHint("请输入6位数字服务密码");

      InputFilter[] filters = { new InputFilter.LengthFilter(6) };
      this.pwdEdit.setFilters(filters);
      if (!TextUtils.isEmpty(this.savedPwd)) {
        this.pwdEdit.setText(this.savedPwd);
        this.pwdEdit.setSelection(this.savedPwd.length());
      } else {
        this.pwdEdit.setText("");
      }
    }
  }

  // Turning auto-login on also turns remember-password on; turning it off clears both, the state
  // in which onDestroy wipes the stored credentials.
  private void toggleAutoLogin() {
    if (!this.autoLogin) {
      this.autoLogin = true;
      if (!this.rememberPwd) {
        this.rememberPwd = true;
      }
    } else {
      this.autoLogin = false;
      this.rememberPwd = false;
    }
    this.autoLoginIcon.setSelected(this.autoLogin);
  }

  private void showForgetPwdDialog() {
    ConfirmDialog dialog = new ConfirmDialog(new String[] {
        "尊敬的用户，您可以拨打     10086，根据语音提示进行密码重置，谢谢",
        
        getResources().getString(R.string.cancel),
        getResources().getString(R.string.ok) });
    // The cancel and confirm listeners both get the dialog, so either one can close it;
    // dialogShowing is set before it is shown, as in showWarningDialog.
    dialog.setOnCancelListener(new LoginDialogDismissListener(this, dialog));

    dialog.setOnConfirmListener(new LoginDialogConfirmListener(this, dialog));

    this.dialogShowing = true;
    DialogUtils.showTwoButtonDialog(this, dialog);
  }

  // ACTION_DIAL opens the dialer with the number filled in, so the user still has to place the
  // call.
  final void callCustomerService() {
    Uri uri = Uri.parse("tel:10086");
    Intent intent = new Intent("android.intent.action.DIAL", uri);

    startActivity(intent);
  }

  private void hideKeyboard() {
    // peekDecorView returns null if the window has no decor view yet, and then nothing is hidden.
    View focusable = getWindow().peekDecorView();
    if (focusable != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

      inputMethodManager.hideSoftInputFromWindow(focusable.getWindowToken(), 0);
    }
  }

  // The counterpart of decodeObjectStream: the object is serialized with Java serialization into
  // memory, then turned into Base64 text that can be stored as a preference string.
  public String serialize(Object object) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
    try {
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(object);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return new String(Base64.encodeBase64(baos.toByteArray()));
  }

  // The pattern allows 7 to 11 digits starting with 1, and submitLogin and requestSmsCode reject
  // fewer than 11 first, so only 11-digit numbers pass. A failed match shows its own toast, so
  // callers just stop.
  public boolean checkPhoneFormat(String phone) {
    String telRegex = "^1[3|4|5|7|8][0-9]\\d{4,8}$";
    boolean flag = Pattern.compile(telRegex).matcher(phone)
        .matches();
    if (!flag) {
      showToastText("请输入正确的手机号码");
    }
    return flag;
  }

  // Every finish, including the ones from finishWithResult and the back key, plays the zoom exit
  // animation.
  public void finish() {
    super.finish();

    overridePendingTransition(R.anim.do_not_move, R.anim.zoom_exit);
  }

  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.mobile_del_tv:
      clearPhoneInput();
      break;
    case R.id.pwd_del_tv:
      this.pwdEdit.setText("");
      break;
    case R.id.afresh_pwd:
      requestSmsCode();
      break;
    case R.id.change_login_type:
      toggleLoginMode();
      break;
    case R.id.auto_login_layout:
      toggleAutoLogin();
      break;
    case R.id.forget_login_pwd:
      showForgetPwdDialog();
      break;
    case R.id.login_btn:
      submitLogin();
    }
  }

  // Views are looked up before listeners are bound, because bindListeners uses those fields. When
  // the app has no push channel id yet, the one stored in PhoneNumberPrefs is copied in and the
  // push service is started with the api_key meta-data.
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);
    initViews();
    bindListeners();
    if (MainApplication.getInstance().getPushChannelId().equals("")) {
      String pushUserId = PhoneNumberPrefs.getInstance()
          .getPushChannelId();
      MainApplication.getInstance().setPushChannelId(pushUserId);
      PushManager.startWork(this, 0, DeviceUtils.getMetaData(this,
                                                       "api_key"));
    }
    if (MainApplication.getInstance().hasPendingTask()) {
      MainApplication.getInstance().runPendingTask();
    }
  }

  // Only when both auto-login and remember-password are off are the flags written back and the
  // remembered number and password removed; otherwise the stored values stay for the next visit.
  // The password key is lastPhone plus _secretPwd, so it points at the number of the latest
  // request.
  protected void onDestroy() {
    super.onDestroy();
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }

    if ((!this.autoLogin) && (!this.rememberPwd)) {
      SecretUtil.getInstance(this).put("isAutoLogin",
                                       String.valueOf(this.autoLogin));
      SecretUtil.getInstance(this).put("isRemPwd",
                                       String.valueOf(this.rememberPwd));
      SecretUtil.getInstance(this).remove("remLoginMobile");
      SecretUtil.getInstance(this).remove(
          this.lastPhone + "_secretPwd");
    }
  }

  // The focused field gets the focus state and the other field gets its negation, so the clear
  // icons follow whichever field is being edited.
  public void onFocusChange(View view, boolean hasFocus) {
    switch (view.getId()) {
    case R.id.pwd_et:
      bindVisibility(Boolean.valueOf(hasFocus), this.pwdDelView,
                     this.pwdEdit);
      bindVisibility(Boolean.valueOf(!hasFocus ? true
          : false), this.mobileDelView, this.phoneEdit);
      break;
    case R.id.user_et:
      bindVisibility(Boolean.valueOf(hasFocus), this.mobileDelView,
                     this.phoneEdit);
      bindVisibility(Boolean.valueOf(!hasFocus ? true
          : false), this.pwdDelView, this.pwdEdit);
    }
  }

  // Back finishes with result 17 and no user before the default key handling runs.
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishWithResult(null);
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onPause() {
    super.onPause();

    this.paused = true;
  }

  // Each resume focuses the phone field and, when a number is remembered, fills it in with the
  // cursor at the end.
  protected void onResume() {
    super.onResume();
    this.paused = false;
    this.phoneEdit.requestFocus();
    String mobile = SecretUtil.getInstance(this).getString("remLoginMobile");
    if (!TextUtils.isEmpty(mobile)) {
      this.phoneEdit.setText(mobile);
      this.phoneEdit.setSelection(mobile.length());
    }
  }

  // Warns the user when the window loses focus while not paused and no dialog is shown.
  @SuppressLint("NewApi")
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if ((!this.paused) && (!this.dialogShowing) && (!hasFocus))
      Toast.makeText(getApplicationContext(),
                     "您当前应用正在切换，请谨慎输入敏感内容", Toast.LENGTH_LONG).show();
  }

  public void setRequestedOrientation(int requestedOrientation) {
    super.setRequestedOrientation(requestedOrientation);
  }
}
