/*
 * Base screen that other activities extend: it keeps the most recently resumed instance in a
 * static field and sends the user to LoginActivity when an action needs a signed-in user. When the
 * login screen returns, it replays the action that was waiting. A caller passes a request code to
 * requestLogin. onActivityResult later receives result code 17 with a UserBean extra and calls
 * onLoginResult, which forwards to the overridable onLoginUser. It then reopens the message screen
 * or the pending web page. onCreate applies the loginRequired flag before it tints the status bar.
 */
package com.lanvovia.fj.mobileclient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.ui.activity.LoginActivity;
import com.lanvovia.fj.mobileclient.ui.activity.MessageActivity;
import com.lanvovia.fj.mobileclient.ui.widget.LoadingLayout;
import com.lanvovia.fj.mobileclient.utils.StatusBarTintHelper;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

public class BaseActivity extends FragmentActivity {

      /**
       * Static reference to the last resumed instance, cleared when that instance is destroyed.
       */
      private static BaseActivity current;
      public LoadingLayout loadingLayout;
      protected Dialog dialog;
      /**
       * When this is true at onCreate time, the login screen opens at once with request code 1. A
       * subclass must set it before onCreate runs, for example in its own constructor, which runs
       * after the false assignment here.
       */
      protected boolean loginRequired;
      /**
       * Message the user tried to open while signed out, stored by openDetail and read back when
       * login returns with request code 16.
       */
      private Message2 pendingInfo;

      public BaseActivity()
      {
        loginRequired = false;
      }

      public static void setCurrentActivity(BaseActivity baseactivity)
      {
        current = baseactivity;
      }

      /**
       * Set by onResume and cleared by onDestroy. Returns null before any instance has resumed, or
       * after the current one is destroyed.
       */
      public static BaseActivity getCurrentActivity()
      {
        return current;
      }

      /**
       * Empty hook for subclasses. The base class itself does nothing with the user beyond the
       * replays in onActivityResult.
       */
      protected void onLoginUser(UserBean userbean)
      {
      }

      /**
       * Receives the full result so a subclass can branch on requestCode. The default only
       * forwards the user.
       */
      protected void onLoginResult(UserBean userbean, int requestCode, int resultCode, Intent intent)
      {
        onLoginUser(userbean);
      }

      // Result code 17 carries the logged-in user; request codes 9 and 16 resume the action that required login.
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent intent)
      {
        if(resultCode == 17)
        {
            // The null check and instanceof together guard the cast. A code 17 result without a
            // UserBean extra is dropped and does not reach super.
            if(intent != null && intent.getSerializableExtra("loginUserBean") instanceof UserBean)
            {
                UserBean userbean = (UserBean)intent.getSerializableExtra("loginUserBean");
                onLoginResult(userbean, requestCode, resultCode, intent);
                if(requestCode == 9 && userbean != null)
                {
                    // Request code 9 came from openMessage. Passing false skips the login check,
                    // so the message screen opens directly.
                    openMessage(this, false);
                }
                if(requestCode == 16 && userbean != null && pendingInfo != null)
                {
                    WebViewLauncher.openWebView(this, pendingInfo.getTitle(), pendingInfo.getUrl(), false);
                }
            }
        } else
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
      }

      /**
       * Shows view for a positive Integer, or for a true Boolean while edittext holds text, and
       * hides it otherwise. For example, 3 shows the view while 0 or -1 hide it. Other types, or a
       * null obj or view, leave the view untouched; edittext is only read in the Boolean case.
       */
      public void bindVisibility(Object obj, View view, EditText edittext)
      {
        if(obj != null && view != null)
        {
            if(obj instanceof Integer)
            {
                if(((Integer)obj).intValue() > 0)
                {
                    view.setVisibility(View.VISIBLE);
                } else
                {
                    view.setVisibility(View.GONE);
                }
            } else
            if(obj instanceof Boolean)
            {
                if(((Boolean)obj).booleanValue() && edittext.getText().length() > 0)
                {
                    view.setVisibility(View.VISIBLE);
                } else
                {
                    view.setVisibility(View.GONE);
                }
            }
        }
      }

      /**
       * Signed-in users go straight to the web page. Otherwise the message is kept in pendingInfo
       * and login is requested with code 16, so onActivityResult can open it afterwards.
       */
      public void openDetail(Context context, Message2 message2)
      {
        if(MainApplication.getInstance().isLogin())
        {
            WebViewLauncher.openWebView(this, message2.getTitle(), message2.getUrl(), false);
        } else
        {
            pendingInfo = message2;
            requestLogin(16);
        }
      }

      /**
       * flag tells whether login is needed. False always opens MessageActivity. True opens it only
       * when signed in and otherwise requests login with code 9.
       */
      public void openMessage(Context context, boolean flag)
      {
        if(!flag || MainApplication.getInstance().isLogin())
        {
            startActivity(new Intent(context, MessageActivity.class));
        } else
        {
            requestLogin(9);
        }
      }

      protected void setLoginRequired(boolean flag)
      {
        loginRequired = flag;
      }

      protected void showToast(int i)
      {
        Toast.makeText(this, getString(i), Toast.LENGTH_SHORT).show();
      }

      public void showToastText(String s)
      {
        // Null or empty text shows no toast.
        if(!TextUtils.isEmpty(s))
        {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      protected void onCreate(Bundle bundle)
      {
        super.onCreate(bundle);
        setLoginRequired(loginRequired);
        if(loginRequired)
        {
            requireLogin();
        }
        initSystemBar();
      }

      @Override
      protected void onDestroy()
      {
        super.onDestroy();
        // Clears the static reference only if no other instance has resumed since, so a newer
        // activity stays current.
        if(current == this)
        {
            setCurrentActivity(null);
        }
      }

      @Override
      protected void onResume()
      {
        super.onResume();
        setCurrentActivity(this);
      }

      public void requestLogin(int requestCode)
      {
        // Does nothing when the user is already signed in, so in that case no onActivityResult
        // follows for this request code.
        if(!MainApplication.getInstance().isLogin())
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.do_not_move);
        }
      }

      protected void requireLogin()
      {
        requestLogin(1);
      }

      /**
       * Unlike requestLogin, this starts the login screen even when the user is already signed in.
       */
      public void startLoginForResult(int requestCode)
      {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.do_not_move);
      }

      protected void initSystemBar()
      {
        if(android.os.Build.VERSION.SDK_INT >= 19)
        {
            // translucent status bar
            Window window = getWindow();
            android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
            // The flag is ORed into the existing window flags so they are kept.
            // FLAG_TRANSLUCENT_STATUS exists from API 19.
            layoutparams.flags = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutparams.flags;
            window.setAttributes(layoutparams);
        }
        // The tint helper runs on every API level, not only on 19 and above.
        StatusBarTintHelper statusbartinthelper = new StatusBarTintHelper(this);
        statusbartinthelper.setStatusBarVisible(true);
        statusbartinthelper.setStatusBarBackground(0);
      }

}
