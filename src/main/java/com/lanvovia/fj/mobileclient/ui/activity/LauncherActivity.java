/*
 * Shows a splash image chosen by the screen's aspect ratio, decides whether a guide should be
 * shown, and schedules a delayed message to a handler built around LauncherHandlerCallback.
 * onCreate reads the first-launch flag and the stored version code from CacheInfoPrefs, records
 * the current version code, then posts message 0 two seconds later. The back key and onDestroy
 * remove that message, so the callback does not run after the screen has gone.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.db.CacheInfoPrefs;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

import java.util.Timer;

public class LauncherActivity extends Activity {
  private ImageView logoView;

  /**
   * True on first launch, or when the installed version code differs from the stored one; it is
   * set in onCreate before the delayed message is posted.
   */
  boolean showGuide = false;

  CacheInfoPrefs appDataStore;

  private Timer timer = null;

  Handler handler;

  public LauncherActivity() {
    // The handler is created in the constructor, so it exists before onCreate posts to it; without
    // a Looper argument it binds to the looper of the thread that builds the activity.
    handler = new Handler(new LauncherHandlerCallback(this));
  }

  /**
   * Returns 0 if the package lookup throws, and 0 compares unequal to any nonzero stored version
   * code.
   */
  public static int getVersionCode(Context context) {
    int versionCode = 0;
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo;
    try {
      packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    } catch (NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_logo);
    this.logoView = ((ImageView) findViewById(R.id.iv_logo));
    double screenHeight = DeviceUtils.getScreenHeight(this);
    double screenWidth = DeviceUtils.getScreenWidth(this);
    appDataStore = CacheInfoPrefs.getInstance(this);

    // Pick the splash image that best fits the screen's aspect ratio.
    if (screenWidth / screenHeight >= 0.66) {
      this.logoView.setImageResource(R.drawable.bg_splash_67);
    } else if (screenWidth / screenHeight >= 0.6) {
      this.logoView.setImageResource(R.drawable.bg_splash_60);
    } else {
      this.logoView.setImageResource(R.drawable.bg_splash_56);
    }
    Message msg = new Message();
    msg.what = 0;
    this.showGuide = this.appDataStore.isFirstLaunch();
    // Any mismatch forces the guide and stores the current code, so the guide comes back only
    // after the next version change.
    if (this.appDataStore.getOldVersionCode() != getVersionCode(this)) {
      this.showGuide = true;
      this.appDataStore.setOldVersionCode(getVersionCode(this));
    }
    // Message what 0 is the one removed in onDestroy and onKeyDown, so its value must match those
    // removeMessages calls.
    handler.sendMessageDelayed(msg, 2000L);
  }

  protected void onDestroy() {
    handler.removeMessages(0);
    if (timer != null) {
      timer.purge();
      timer.cancel();
      timer = null;
    }
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      // Drops the pending message before finishing, so the delayed callback does not fire after
      // back is pressed.
      handler.removeMessages(0);
      if (timer != null) {
        timer.purge();
        timer.cancel();
        timer = null;
      }
      finish();
      break;
    default:
      break;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onPause() {
    super.onPause();
  }

  protected void onResume() {
    super.onResume();
  }
}
