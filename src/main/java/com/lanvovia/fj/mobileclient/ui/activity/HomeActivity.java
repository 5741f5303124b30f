/*
 * Runs the home screen: it hosts a content fragment, builds a side menu with share, about,
 * feedback and personal items, overlays guide images on first launch, and keeps the menu and
 * fragment in step with the login state. onCreate sets up the menu, the listeners, the
 * download-cancel receiver and the notification manager, and may start push registration, open a
 * pushed message or query the app list. onStart tries a stored auto-login while isLoggedIn is
 * false, and login results flow through onLoginResult into updateLoginState. Package updates are
 * fetched either with a progress dialog (handleUpdateDownload) or with an ongoing notification
 * (startBackgroundDownload), and cancelUpdate tears the notification and background request down.
 * Pressing back twice within two seconds sends the app to the home screen, logging out first
 * unless auto-login is stored.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.baidu.android.pushservice.PushManager;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.AppState;
import com.lanvovia.fj.mobileclient.config.ChannelUtils;
import com.lanvovia.fj.mobileclient.config.StoragePaths;
import com.lanvovia.fj.mobileclient.db.CacheInfoPrefs;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.model.VersionEntity;
import com.lanvovia.fj.mobileclient.callback.MenuCallback;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.menu.MenuItemView;
import com.lanvovia.fj.mobileclient.menu.MenuListener;
import com.lanvovia.fj.mobileclient.menu.MenuView;
import com.lanvovia.fj.mobileclient.menu.PersonalMenuItemView;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.callback.AppUpdateCallback;
import com.lanvovia.fj.mobileclient.ui.callback.LoginCallback;
import com.lanvovia.fj.mobileclient.ui.callback.NoOpCallback;
import com.lanvovia.fj.mobileclient.ui.fragments.ContentFragment;
import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;
import com.lanvovia.fj.mobileclient.utils.CryptoUtil;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.DialogUtils;
import com.lanvovia.fj.mobileclient.utils.EncryptUtil;
import com.lanvovia.fj.mobileclient.utils.SdCardFileUtils;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;
import com.lanvovia.fj.mobileclient.utils.StringCodec;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.io.File;
import java.util.Timer;

/**
 * 应用首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		MenuCallback {

	/**
	 * Built in initMenu; setListeners, updateLoginState, onResume and the key and menu callbacks
	 * all dereference it, so initMenu must run first.
	 */
	private MenuView menuView;// 菜单
	private MenuItemView shareMenuItem;// 分享
	private MenuItemView aboutMenuItem;// 关于
	private MenuItemView feedbackMenuItem;// 意见反馈
	private PersonalMenuItemView personalMenuItem;
	/**
	 * Set true by a successful login result and false by logout; onStart reads it to decide
	 * whether to attempt auto-login.
	 */
	boolean isLoggedIn = false;

	View currentPageView;

	/**
	 * Drives the logout view and personal item display; onResume forces it back to false when the
	 * application no longer reports a login.
	 */
	private boolean isLoginState = false;
	ContentFragment contentFragment;

	/**
	 * Assigned in onCreate after the menu is set up; showUpdateNotification and cancelUpdate use
	 * it.
	 */
	NotificationManager notificationManager;
	RemoteViews updateRemoteViews;
	int downloadProgress;
	/**
	 * checkUpdate treats null as "no newer version".
	 */
	VersionEntity updateInfo;
	/**
	 * Handle of the foreground download started by downloadFile.
	 */
	public RequestHandle httpRequest;
	Dialog updateDialog;
	Dialog forceUpdateDialog;
	boolean isDownloading;
	boolean downloadPaused;

	Button progressButton;
	TextView messageView;
	ProgressBar progressBar;

	boolean exitPending = false; // 退出请求标记---true用户已按下一次返回键
	/**
	 * When false, the back key hides the menu instead of starting the exit sequence.
	 */
	boolean isMenuClosed = true;

	private MenuListener menuListener = new HomeMenuListener(this);

	/**
	 * Only a non-null user changes state; request code 8 is the one onClick uses when the feedback
	 * item needs a login, so the feedback page opens straight after logging in.
	 */
	@Override
	protected void onLoginResult(UserBean user, int requestCode, int resultCode,
			Intent data) {
		if (null != user) {
			updateLoginState(user, requestCode, resultCode, data);
			isLoggedIn = true;
			if (requestCode == 8) { // 从意见反馈跳过来的
				WebViewLauncher
						.openWebView(this,
								"意见反馈",
								"http://wap.portal.example/app/apppage/portal/html/club/feedback.html",
								false);
			}
		}
	}

	/**
	 * A null user resets the menu to the logged-out look; the request and result codes are passed
	 * through unchanged to the fragment, which must already exist.
	 */
	final void updateLoginState(UserBean user, int requestCode, int resultCode,
			Intent data) {
		if (null != user) {
			isLoginState = true;
		} else {
			isLoginState = false;
		}
		menuView.setLoginOutViewVisible(isLoginState);
		personalMenuItem.updateUser(user, isLoginState);
		contentFragment.onResult(user, requestCode, resultCode, data);
	}

	/**
	 * Guide images shown in order; indexes passed to addGuideView must stay within 0 to 2.
	 */
	private int[] guideImageIds = { R.drawable.guide1,
		R.drawable.guide2, R.drawable.guide3 };
	
	int currentGuideIndex = 0;
	/**
	 * A zero resource id adds nothing; otherwise the image is stretched with FIT_XY to fill the
	 * whole frame regardless of its aspect ratio.
	 */
	void addGuideView(FrameLayout rootLayout, ImageView guideImageView, int index) {
		if (guideImageIds[index] != 0) {
			guideImageView.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			guideImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			guideImageView.setImageResource(guideImageIds[index]);
			rootLayout.addView(guideImageView);
		}
	}

	/**
	 * Any exception from dismiss is swallowed, and in that case the field stays set, so
	 * showUpdateDialog reuses the same dialog.
	 */
	final void dismissUpdateDialog() {
		if (updateDialog != null) {
			try {
				updateDialog.dismiss();
				updateDialog = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * For a URL ending in "/app/x.apk" the filename is "x.apk"; an empty filename, or no mounted
	 * external storage, finishes the activity. A stale copy in StoragePaths.targetDir is deleted
	 * before the dialog is shown and the download starts.
	 */
	void handleUpdateDownload(VersionEntity avInfo) {
		if (avInfo != null) {
			String url = avInfo.getFirst();
			String filename = getFileNameFromUrl(url);
			if (TextUtils.isEmpty(filename)) {
				finish();
				return;
			}
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(StoragePaths.targetDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				File tmpFile = new File(file, filename);
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				showUpdateDialog(avInfo);
				// These checks repeat getFileNameFromUrl's own conditions, so they pass whenever
				// the filename is non-empty.
				if (!TextUtils.isEmpty(avInfo.getFirst())
						&& avInfo.getFirst().contains("/")
						&& !TextUtils.isEmpty(filename)) {
					downloadFile(avInfo.getFirst(), filename);
				}

			} else {
				MainApplication.getInstance().showToast("未检测到SD卡，请插入SD卡");
				finish();
				return;
			}
		}

	}

	/**
	 * The response handler receives the cache file and filename, and the request handle is kept in
	 * httpRequest.
	 */
	void downloadFile(String url, String filename) {
		File saveFile = SdCardFileUtils.getCacheFile(filename);
		httpRequest = HttpRequestClient.sendRequest(
				this,
				url,
				null,
				new ApkDownloadViewHandler(this, saveFile, filename, saveFile));
	}

	/**
	 * Returns null for an empty URL or one without "/", the text after the last slash otherwise
	 * ("a/b/c.apk" gives "c.apk"), and an empty string when the URL ends with "/".
	 */
	String getFileNameFromUrl(String url) {
		String filename = null;
		if (!TextUtils.isEmpty(url) && url.contains("/")) {
			filename = url.substring(url.lastIndexOf("/") + 1);
		}
		return filename;
	}

	/**
	 * Unlike handleUpdateDownload, failures here never finish the activity: an empty URL returns
	 * silently and missing storage only shows a toast.
	 */
	void startBackgroundDownload(VersionEntity avInfo) {
		if (avInfo != null) {
			String downUrl = avInfo.getFirst();
			if (TextUtils.isEmpty(downUrl)) {
				return;
			}
			// With no "/" in the URL, lastIndexOf returns -1, so the whole URL becomes the
			// filename; the notification is still shown, but the slash check below sends no
			// request.
			String filename = downUrl
					.substring(downUrl.lastIndexOf("/") + 1);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File f = new File(StoragePaths.targetDir);
				if (!f.exists()) {
					f.mkdirs();
				}
				File tmpFile = new File(f, filename);
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				showUpdateNotification();
				if (!TextUtils.isEmpty(downUrl) && downUrl.contains("/")
						&& !TextUtils.isEmpty(filename)) {
					File saveFile = SdCardFileUtils.getCacheFile(filename);
					// Stored on the application object, where cancelUpdate finds it and cancels
					// it.
					MainApplication.getInstance().downloadHandle = HttpRequestClient
							.sendRequest(this,
									downUrl,
									null,
									new ApkDownloadNotifyHandler(
											this, saveFile,
											filename, saveFile));
				}

			} else {
				showToastText("未检测到SD卡，请插入SD卡");
			}
		}
	}

	/**
	 * Reuses an existing dialog, resets the bar to 0 of 100, and labels the button for pausing;
	 * the back-key listener is attached only after show succeeds.
	 */
	private void showUpdateDialog(VersionEntity avInfo) {
		if (avInfo != null) {
			if (updateDialog == null) {
				updateDialog = DialogUtils.createDialog(this, R.layout.ver_upd_dia_layout);
			}
			messageView = (TextView) updateDialog.findViewById(R.id.msg_tv);
			progressButton = (Button) updateDialog.findViewById(R.id.pro_btn);
			if (progressButton != null) {
				progressButton.setText("暂停");
			}
			progressBar = (ProgressBar) updateDialog.findViewById(R.id.pro_bar);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressButton.setOnClickListener(new PauseResumeClickListener(this, avInfo));
			try {
				updateDialog.show();
				updateDialog.setOnKeyListener(new HomeBackKeyListener(this));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds the menu and its three entries; the personal item is created here but attached to the
	 * menu later, in setListeners.
	 */
	private void initMenu() {
		menuView = new MenuView(this);
		menuView.setBackground(R.drawable.menu_frame_background);
		menuView.attachActivity(this);
		menuView.setMenuListener(menuListener);
		menuView.setScale(0.8f, 0.8f);
		menuView.setDirectionDisable(1);
		shareMenuItem = new MenuItemView(this, R.drawable.menu_icon_share,
				"分享推荐");
		aboutMenuItem = new MenuItemView(this, R.drawable.menu_icon_about,
				"关于产品");
		feedbackMenuItem = new MenuItemView(this,
				R.drawable.menu_icon_applications, "意见反馈");
		menuView.addMenuItem(shareMenuItem, 0);
		menuView.addMenuItem(aboutMenuItem, 0);
		menuView.addMenuItem(feedbackMenuItem, 0);

        personalMenuItem = new PersonalMenuItemView(this, R.drawable.icon_indivi, " ", " ");
	}

	/**
	 * Sends the app version, device IMEI and channel number; the reply is delivered to handler
	 * through AppUpdateCallback.
	 */
	private void loadAppList() {
		RequestParams params = new RequestParams();
		params.put("app_version_code", MainApplication.getInstance().getAppVersion());
		params.put("machineCode", DeviceUtils.getImei(this));
		params.put("channelNo", ChannelUtils.getChannelNo(this));
		HttpRequestClient.sendRequestToPath(this, "", "queryAppList.do", params,
				new AppUpdateCallback(handler));
	}

	String loginMobile;
	String loginSecretPwd;

	/**
	 * Proceeds only when "isAutoLogin" is stored as "true", a login mobile is saved, and a
	 * password exists under the key mobile plus "_secretPwd".
	 */
	private void autoLogin() {
		if (SecretUtil.getInstance(this).getString("isAutoLogin") != null && SecretUtil.getInstance(this).getString("isAutoLogin").equals("true")) {
			loginMobile = SecretUtil.getInstance(this).getString("loginMobile");
			if (!TextUtils.isEmpty(loginMobile)) {
				loginSecretPwd = SecretUtil.getInstance(this).getString(loginMobile + "_secretPwd");

				if (!TextUtils.isEmpty(loginSecretPwd)) {
					// Placeholders @1 to @6 are filled in order with the phone, the decrypted and
					// re-encoded password, type "0", the IMEI, an empty SMS code and the push
					// channel id.
					String jsonStr = NetUtils
							.formatPlaceholders("{\"phone\":\"@1\",\"servicePwd\":\"@2\",\"type\":\"@3\",\"machineCode\":\"@4\",\"autoLogin\":true,\"smsCode\":\"@5\",\"loginChannel\":\"2\",\"pushChannelId\":\"@6\"}",
									loginMobile,
									StringCodec.encode(EncryptUtil
											.decrypt(loginSecretPwd)), "0",
									DeviceUtils.getImei(this), "",
									MainApplication.getInstance().getPushChannelId());
					RequestParams params = new RequestParams();
					// If encryption throws, the stack trace is printed and the request is still
					// sent, missing the parameters not yet added.
					try {
						params.put(
								"data",
								CryptoUtil.encrypt(jsonStr,
										null));
						params.put("machineCode", DeviceUtils.getImei(this));
						params.put("channelNo", ChannelUtils.getChannelNo(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
					HttpRequestClient.sendRequestToPath(this, "http://wap.portal.example/app/appserver",
							"/user/manualLogin.do", params,
							new LoginCallback(handler));
				}
			}

		}
	}

	// BEGIN: Back button handler

	private void goToLauncherHome() { // 实际上是切换到后台
		// Clears the current user, cancels notification 0 (the same id used for the update
		// notification), then starts the home-screen intent so this task moves to the background.
		MainApplication.currentUser = null;
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

    /**
     * The first press sets exitPending and schedules ResetFlagTask after 2000 ms; a second press
     * while the flag is set exits, with logout skipped when auto-login is stored as "true". Each
     * first press creates a new Timer.
     */
    private void handleBackPress() {
        // 如果用户是再按键间隔中
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出福建掌厅", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new ResetFlagTask(this), 2000);
        } else {
            if (SecretUtil.getInstance(this).getString("isAutoLogin") == null || !SecretUtil.getInstance(this).getString("isAutoLogin").equals("true")) {
                logout();
            }
            goToLauncherHome();
            finish();
        }
    }
	
	// END

	final void logout() {
		// The server logout request and removal of the phone-keyed "cookie" and "_overl" entries
		// happen only when a phone number is known.
		String tmp = MainApplication.getInstance().getPhoneNumber();
		if (!TextUtils.isEmpty(tmp)) {
			SecretUtil.getInstance(this).remove(tmp + "cookie");
			SecretUtil.getInstance(this).remove(tmp + "_overl");
			String jsonStr = NetUtils.formatPlaceholders(
					"{\"phone\":\"@1\"}", tmp);
			RequestParams params = new RequestParams();
			try {
				params.put(
						"data",
						CryptoUtil.encrypt(jsonStr,
								null));
				params.put("machineCode", DeviceUtils.getImei(this));
				params.put("channelNo", ChannelUtils.getChannelNo(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpRequestClient.sendRequestToPath(this, "http://wap.portal.example/app/appserver",
					"/user/outLogin.do", params,
					new NoOpCallback(handler));
		}

		// Local session state is cleared even when no phone number was available.
		MainApplication.currentUser = null;
		AppState.extraCookie = "";
		AppState.cmToken = "";
		CookieStore.getInstance().clear();
		// A CookieSyncManager instance is created before CookieManager is used, as older platform
		// versions require.
		CookieSyncManager.createInstance(this).startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// The stored entry is removed only when it really is a UserBean.
		Object cacheObj = SecretUtil.getInstance(this)
				.getObject("mainUserBean");
		if (cacheObj != null) {
			if (cacheObj instanceof UserBean) {
				Logger.getInstance().debug("HomeActivity",
						"remove mainUserBean");
				SecretUtil.getInstance(this)
						.remove("mainUserBean");
			}
		}

		// Removing the saved mobile and the auto-login flag makes the next autoLogin call do
		// nothing.
		if (!DeviceUtils.isStringEmpty(SecretUtil.getInstance(this).getString("loginMobile"))) {
			SecretUtil.getInstance(this)
					.remove("loginMobile");
		}

		if (!DeviceUtils.isStringEmpty(SecretUtil.getInstance(this).getString("isAutoLogin"))) {
			SecretUtil.getInstance(this)
					.remove("isAutoLogin");
		}

		isLoggedIn = false;
	}

	/**
	 * Only a third field equal to "2" leads to a prompt, and only while no update is already
	 * running; any other value reports the app as current.
	 */
	final void checkUpdate() {
		if (updateInfo == null) {
			showToastText("当前已是最新版本！");
		} else {
			if (updateInfo.getThird().equals("2")) {
				if (!MainApplication.isUpdating) {
					String content = updateInfo.getSecond();
					if (TextUtils.isEmpty(content)) {
						content = "APP当前有新版本,您需要升级吗?";
					}
					// The regex matches a literal backslash followed by "n", so escaped line
					// breaks in the server text become real newlines.
					content = content.replaceAll("\\\\n", "\n");
					ConfirmDialog confirmDialog = new ConfirmDialog(
							true, new String[] { content, "稍后再说", "立即更新",
									"发现新版本" });

					confirmDialog
							.setOnCancelListener(new DialogDismissListener(this,
									confirmDialog));

					confirmDialog
							.setOnConfirmListener(new DialogConfirmListener(this,
									confirmDialog));

					DialogUtils.showUpdateDialog(this, confirmDialog);

				}
			} else {
				showToastText("当前已是最新版本！");
			}
		}
	}

	/**
	 * Synchronized on the activity; the confirm and cancel actions are handled by separate
	 * listener classes.
	 */
	public synchronized void confirmLogout() {
		ConfirmDialog confirmDialog = new ConfirmDialog(new String[] {
				"您确定要注销登录吗?",
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.ok) });
		confirmDialog.setOnConfirmListener(new LogoutConfirmListener(this,
				confirmDialog));
		confirmDialog.setOnCancelListener(new DialogDismissListener(this,
				confirmDialog));
		DialogUtils.showTwoButtonDialog(this, confirmDialog);
	}

	/**
	 * Marks the update as running and builds the notification once, keeping it on the application
	 * so later calls reuse it. Below Honeycomb the cancel button is hidden; otherwise it fires the
	 * same broadcast action that registerDownloadReceiver listens for.
	 */
	private void showUpdateNotification() {
		MainApplication.isUpdating = true;
		if (MainApplication.getInstance().updateNotification == null) {
			updateRemoteViews = new RemoteViews(
					getPackageName(), R.layout.update);
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				updateRemoteViews.setViewVisibility(
						R.id.download_apk_progress_cancel, View.GONE);
			} else {
				Intent cancel = new Intent(
						"com.fjmcc.receiver.notification");
				PendingIntent cancelPendingIntent = PendingIntent
						.getBroadcast(this, 0, cancel, 0);
				updateRemoteViews.setOnClickPendingIntent(
						R.id.download_apk_progress_cancel,
						cancelPendingIntent);
			}
			// Tapping the notification body sends a broadcast with an empty Intent.
			PendingIntent contentIntent = PendingIntent.getBroadcast(this,
					0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			MainApplication.getInstance().updateNotification = new Notification(
					R.drawable.icon,
					"福建掌厅升级",
					System.currentTimeMillis());
			MainApplication.getInstance().updateNotification.contentView = updateRemoteViews;
			MainApplication.getInstance().updateNotification.contentIntent = contentIntent;
			// Ongoing flag keeps the notification from being cleared by the user while the
			// download runs.
			MainApplication.getInstance().updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
		}
		notificationManager.notify(0, MainApplication.getInstance().updateNotification);
	}

	/**
	 * Safe to repeat: each part is skipped when already cleared, and both flags are reset on every
	 * call. The background request is cancelled with interruption allowed.
	 */
	final void cancelUpdate() {
		if (MainApplication.getInstance().updateNotification != null) {
			notificationManager.cancel(0);
			MainApplication.getInstance().updateNotification = null;
		}
		if (MainApplication.getInstance().downloadHandle != null) {
			MainApplication.getInstance().downloadHandle.cancel(
					true);
			MainApplication.getInstance().downloadHandle = null;
		}
		MainApplication.isUpdating = false;
		isDownloading = false;
	}

	/**
	 * Created at field initialization; onDestroy unregisters it and sets it to null.
	 */
	private BroadcastReceiver downloadReceiver = new CancelUpdateReceiver(this);

	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fjmcc.receiver.notification");
		registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Menu items are routed to onClick, which tells them apart by identity; the logout view gets
	 * its own listener.
	 */
	private void setListeners() {
		menuView.setPersonalItem(personalMenuItem);
		shareMenuItem.setOnClickListener(this);
		aboutMenuItem.setOnClickListener(this);
		feedbackMenuItem.setOnClickListener(this);
		personalMenuItem.setOnClickListener(this);
		menuView.getLoginOutView().setOnClickListener(
				new LogoutClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
        // On a fresh start the fragment is added; after recreation the fragment manager has
        // already restored it, so it is looked up instead of being added twice.
        if (null == savedInstanceState) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            contentFragment = new ContentFragment();
            ft.replace(R.id.content, contentFragment);
            ft.commit();
		} else {
			contentFragment = (ContentFragment) getSupportFragmentManager().findFragmentById(
					R.id.content);
		}


        // Push registration starts only while no push channel id is stored.
        if (MainApplication.getInstance().getPushChannelId().equals("")) {
            PushManager.startWork(this, 0,
                    DeviceUtils.getMetaData(this, "api_key"));
        }

		initMenu();
		setListeners();
		showGuideIfNeeded();

		// Set when the activity is launched from a push notification; the attached message is cast
		// to Message2 and opened.
		if (getIntent()
				.getBooleanExtra("intent.lanvovia.push.flag", false)) {
			Object o = getIntent().getSerializableExtra(
					"intent.lanvovia.push.message");
			openDetail(this, (Message2) o);
		}

		registerDownloadReceiver();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The app list is only requested when a network connection exists.
		if (NetUtils.isNetworkConnected()) {
			loadAppList();
		}
    }

	/**
	 * On first open, a full-size guide image is laid over the frame that holds the content view;
	 * GuideClickListener receives that frame and image to handle further taps.
	 */
	public void showGuideIfNeeded() {

		if (CacheInfoPrefs.getInstance(this).isFirstOpen()) { // APP显示导航页面
			currentGuideIndex = 0;
			final View contentView = getWindow().getDecorView().findViewById(
					R.id.content);
			if (contentView != null) {
				ViewParent viewParent = contentView.getParent();
				if (viewParent instanceof FrameLayout) {
					final FrameLayout rootLayout = (FrameLayout) viewParent;
					ImageView guideImageView = new ImageView(HomeActivity.this);
					addGuideView(rootLayout, guideImageView, currentGuideIndex);

					guideImageView.setOnClickListener(new GuideClickListener(this, rootLayout, guideImageView));
				}
			}
		}
	}

	@Override
	public void onPageChange(View currentPageView) {
		this.currentPageView = currentPageView;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		cancelUpdate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isLoggedIn) {
			Logger.getInstance().verbose("HomeActivity", "onStart is not login");
			autoLogin();
		} else {
			Logger.getInstance().verbose("HomeActivity", "onStart is isLogined");
		}
	}

	/**
	 * Receives the replies from loadAppList, autoLogin and logout.
	 */
	private Handler handler = new HomeMessageHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoginState) {
			if (!MainApplication.getInstance().isLogin()) {
				isLoginState = false;
				menuView.setLoginOutViewVisible(isLoginState);
				personalMenuItem.updateUser(null, isLoginState);
				contentFragment.onResult(null, 1, 0, null);
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent i;
		if (v == shareMenuItem) {
			i = new Intent();
			i.setClass(this, ShareActivity.class);
			startActivity(i);
		} else if (v == aboutMenuItem) {
			i = new Intent();
			i.setClass(this, AboutActivtiy.class);
			startActivity(i);
		} else if (v == feedbackMenuItem) {
			if (MainApplication.getInstance().isLogin()) {
				WebViewLauncher
						.openWebView(this,
								"意见反馈",
								"http://wap.portal.example/app/apppage/portal/html/club/feedback.html",
								false);
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class),
						8);
				overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.do_not_move);
			}
		} else if (v == personalMenuItem) {
			if (isLoginState) {
				WebViewLauncher
						.openWebView(this, "个人信息",
								"http://wap.portal.example/app/apppage/portal/html/mine/myMsg.html", true);
			} else {
				requireLogin();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isMenuClosed && menuView != null) {
				menuView.hideMenu();
				return true;
			} else {
				handleBackPress();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void isOpenMenu(View anchor) {
		menuView.removeIgnoredView(anchor);
	}

	@Override
	public void isCloseMenu(View anchor) {
		menuView.addIgnoredView(anchor);

	}

	@Override
	public void transferMsg(View anchor) {
		currentPageView = anchor;
		menuView.toggleMenu(0);
	}




}
