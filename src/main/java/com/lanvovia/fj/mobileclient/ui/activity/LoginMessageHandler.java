/*
 * Handles login results for LoginActivity. Every message first brings back the login button and
 * hides the loading layout. 99999 and 88888 show toasts, a String payload opens the warning
 * dialog, and a UserBean payload is recorded and returned through finishWithResult. With a
 * UserBean, the branch depends on whether the activity holds an encrypted password and a phone.
 * Without them, only SMS mode saves the session, and it clears remembered credentials. With them,
 * the password path stores the session and updates the auto-login and remember-password entries in
 * SecretUtil.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.utils.CookieSyncHelper;
import com.lanvovia.fj.mobileclient.utils.CryptoUtil;
import com.lanvovia.fj.mobileclient.utils.PhoneNumberPrefs;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;

class LoginMessageHandler extends Handler {
    final LoginActivity activity;

    LoginMessageHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        Object obj = message.obj;
        // Done before branching, so the button returns even for errors, a null payload or unknown
        // codes.
        this.activity.loginButton.setVisibility(View.VISIBLE);
        this.activity.loginLoadingLayout.setVisibility(View.GONE);
        if (what == 99999) {
            this.activity.showToastText("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
        } else if (what == 88888) {
            this.activity.showToastText("\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
        } else if (what == 10005 && obj != null) {
            if (obj instanceof UserBean) {
                UserBean userBean = (UserBean) obj;
                // If SMS mode is off or there is no phone, the bean is still passed to
                // finishWithResult but is not set as currentUser.
                if (TextUtils.isEmpty(this.activity.encryptedPwd) || TextUtils.isEmpty(this.activity.lastPhone)) {
                    if (this.activity.smsLoginMode && !TextUtils.isEmpty(this.activity.lastPhone)) {
                        this.activity.saveHistoryPhone(this.activity.lastPhone);
                        // The phone is stored Base64-encoded from its default-charset bytes.
                        PhoneNumberPrefs.getInstance().setPhoneNumber(CryptoUtil.encodeBase64(this.activity.lastPhone.getBytes()));
                        userBean.setClientLoginState(1);
                        userBean.setMobile(this.activity.lastPhone);
                        MainApplication.currentUser = userBean;
                        CookieSyncHelper.syncCookie(this.activity, userBean);
                        // SMS login drops the remembered phone and the password entry whose key is
                        // the phone + "_secretPwd".
                        SecretUtil.getInstance(this.activity).remove("remLoginMobile");
                        SecretUtil.getInstance(this.activity).remove(new StringBuilder(String.valueOf(this.activity.lastPhone)).append("_secretPwd").toString());
                    }
                } else {
                    this.activity.saveHistoryPhone(this.activity.lastPhone);
                    PhoneNumberPrefs.getInstance().setPhoneNumber(CryptoUtil.encodeBase64(this.activity.lastPhone.getBytes()));
                    userBean.setClientLoginState(1);
                    userBean.setMobile(this.activity.lastPhone);
                    MainApplication.currentUser = userBean;
                    CookieSyncHelper.syncCookie(this.activity, userBean);
                    // Both flags are stored as the strings "true" or "false".
                    SecretUtil.getInstance(this.activity).put("isAutoLogin", String.valueOf(this.activity.autoLogin));
                    SecretUtil.getInstance(this.activity).put("isRemPwd", String.valueOf(this.activity.rememberPwd));
                    // Auto-login stores the bean under "mainUserBean". With only
                    // remember-password, a cached bean is removed. With neither, "mainUserBean" is
                    // left as it is.
                    if (this.activity.autoLogin) {
                        SecretUtil.getInstance(this.activity).put("mainUserBean", userBean, 604800);
                    } else if (this.activity.rememberPwd) {
                        Object cachedUser = SecretUtil.getInstance(this.activity).getObject("mainUserBean");
                        if (cachedUser != null && (cachedUser instanceof UserBean)) {
                            SecretUtil.getInstance(this.activity).remove("mainUserBean");
                        }
                    }
                    if (this.activity.autoLogin) {
                        SecretUtil.getInstance(this.activity).put("loginMobile", this.activity.lastPhone);
                        SecretUtil.getInstance(this.activity).put(new StringBuilder(String.valueOf(this.activity.lastPhone)).append("_secretPwd").toString(), this.activity.encryptedPwd);
                    } else if (!TextUtils.isEmpty(SecretUtil.getInstance(this.activity).getString("loginMobile"))) {
                        SecretUtil.getInstance(this.activity).remove("loginMobile");
                    }
                    if (this.activity.rememberPwd) {
                        SecretUtil.getInstance(this.activity).put("remLoginMobile", this.activity.lastPhone);
                        SecretUtil.getInstance(this.activity).put(new StringBuilder(String.valueOf(this.activity.lastPhone)).append("_secretPwd").toString(), this.activity.encryptedPwd);
                    } else if (!this.activity.autoLogin) {
                        SecretUtil.getInstance(this.activity).remove("remLoginMobile");
                        SecretUtil.getInstance(this.activity).remove(new StringBuilder(String.valueOf(this.activity.lastPhone)).append("_secretPwd").toString());
                    }
                }
                // Reached for every UserBean payload, whichever branch ran.
                this.activity.finishWithResult(userBean);
            } else if (obj instanceof String) {
                this.activity.showWarningDialog(obj.toString());
            }
        }
    }
}
