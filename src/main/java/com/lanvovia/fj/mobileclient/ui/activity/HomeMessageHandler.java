/*
 * Handles result messages for HomeActivity on the handler's thread, choosing by the what code.
 * 99999 shows a toast and 88888 is dropped. 10003 carries a VersionEntity whose third field picks
 * between calling checkUpdate and showing a forced update dialog. 10005 carries a UserBean, which
 * is stored as the logged-in user only when the activity still holds the login mobile and secret
 * password. Messages with other codes or payloads of the wrong type do nothing.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.model.VersionEntity;
import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;
import com.lanvovia.fj.mobileclient.utils.CookieSyncHelper;
import com.lanvovia.fj.mobileclient.utils.DialogUtils;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;

class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        Object obj = message.obj;
        if (what == 99999) {
            MainApplication.getInstance().showToast("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
        } else if (what != 88888) {
            String content;
            if (what == 10003) {
                if (!(obj == null || !(obj instanceof VersionEntity))) {
                    VersionEntity versionEntity = (VersionEntity) obj;
                    String third = versionEntity.getThird();
                    // Empty or "0" does nothing. "2" stores the entity in updateInfo and calls
                    // checkUpdate. "1" opens the forced dialog only when neither updateDialog nor
                    // forceUpdateDialog is showing, so repeated messages don't stack dialogs.
                    // Other values are ignored.
                    if (!TextUtils.isEmpty(third) && !third.equals("0")) {
                        if (third.equals("2")) {
                            this.activity.updateInfo = versionEntity;
                            this.activity.checkUpdate();
                        } else if (third.equals("1") && ((this.activity.updateDialog == null || !this.activity.updateDialog.isShowing()) && (this.activity.forceUpdateDialog == null || !this.activity.forceUpdateDialog.isShowing()))) {
                            // The entity's second field supplies the dialog text; when it is
                            // empty, the built-in message is used.
                            if (TextUtils.isEmpty(versionEntity.getSecond())) {
                                content = "APP\u5f53\u524d\u6709\u65b0\u7248\u672c,\u60a8\u9700\u8981\u5347\u7ea7\u65b0\u7248\u672c\u624d\u80fd\u4f7f\u7528,\u611f\u8c22\u60a8\u7684\u652f\u6301!";
                            } else {
                                content = versionEntity.getSecond();
                            }
                            // The regex matches a literal backslash followed by n, so text that
                            // arrives as "a\nb" with a real backslash is shown on two lines.
                            ConfirmDialog confirmDialog = new ConfirmDialog(true, new String[]{content.replaceAll("\\\\n", "\n"), "", "", "\u53d1\u73b0\u65b0\u7248\u672c"});
                            // The listener gets the entity itself, because this branch never
                            // stores it in updateInfo.
                            confirmDialog.setOnConfirmListener(new UpdateDialogConfirmListener(this, confirmDialog, versionEntity));
                            confirmDialog.setOnKeyListener(new UpdateDialogBackKeyListener(this));
                            // The returned dialog is kept so the isShowing check above sees it on
                            // the next message.
                            this.activity.forceUpdateDialog = DialogUtils.showForceUpdateDialog(this.activity, confirmDialog);
                        }
                    }
                }
            } else if (what == 10005) {
                // The fragment is notified on every 10005 message, before the payload is checked.
                if (this.activity.contentFragment != null) {
                    this.activity.contentFragment.onResult(null, 1, 0, null);
                }
                if (!(obj == null || !(obj instanceof UserBean))) {
                    String mobile = this.activity.loginMobile;
                    String secretPwd = this.activity.loginSecretPwd;
                    // If either stored credential is empty, the UserBean is dropped and no login
                    // state changes.
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(secretPwd)) {
                        UserBean userBean = (UserBean) obj;
                        userBean.setMobile(mobile);
                        userBean.setSecretPwd(secretPwd);
                        userBean.setClientLoginState(1);
                        MainApplication.currentUser = userBean;
                        // Uses the same key and the same 604800 argument that LoginMessageHandler
                        // uses for auto-login.
                        SecretUtil.getInstance(this.activity).put("mainUserBean", userBean, 604800);
                        CookieSyncHelper.syncCookie(this.activity, userBean);
                        this.activity.updateLoginState(userBean, 0, 0, null);
                        this.activity.isLoggedIn = true;
                    }
                }
            }
        }
    }
}
