/*
 * Settings screen that lists a single "clear cache" option, shows the installed version and marks
 * whether a newer version exists. onCreate registers the cancel-broadcast receiver, gets the
 * NotificationManager, finds and wires views, then fills data; at that point updateInfo is still
 * null, so showUpdateIcon asks the server for version data and the reply goes to updateHandler.
 * checkUpdate turns updateInfo into a confirm dialog, and downloadApk shows an ongoing
 * notification and stores the request handle on MainApplication. cancelDownload uses both stored
 * objects to stop the download and remove the notification, whether it runs from the notification
 * button or from here.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.config.StoragePaths;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.OptionEntity;
import com.lanvovia.fj.mobileclient.model.VersionEntity;
import com.lanvovia.fj.mobileclient.model.ViewType;
import com.lanvovia.fj.mobileclient.net.HttpRequestClient;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.adapter.SettingAdapter;
import com.lanvovia.fj.mobileclient.ui.callback.AppUpdateCallback;
import com.lanvovia.fj.mobileclient.ui.widget.MaxListView;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.ConfirmDialog;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.DialogUtils;
import com.lanvovia.fj.mobileclient.utils.SdCardFileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 设置活动类
 */
public class SettingActivity extends BaseActivity {
    private TitleWidget titleWidget;
    private MaxListView listView;
    private RelativeLayout updateLayout;
    private TextView versionText;
    /**
     * Shown only when the version data's third field equals "2", and hidden otherwise.
     */
    ImageView newMsgIcon;

    ArrayList<OptionEntity> items;
    SettingAdapter adapter;

    /**
     * Version data from the server; null is treated as "already the latest version" by checkUpdate
     * and as "not yet fetched" by showUpdateIcon.
     */
    VersionEntity updateInfo;
    int downloadProgress;
    /**
     * Reset to false by cancelDownload together with MainApplication.isUpdating.
     */
    boolean downloading;


    /**
     * 调用后台接口检测版本更新
     */
    Handler updateHandler = new SettingMessageHandler(this);

    /**
     * 接收通知栏的取消信息 广播接收器
     */
    private BroadcastReceiver cancelReceiver = new CancelDownloadReceiver(this);


    /**
     * Does nothing if bean is null or its first field, used as the download URL, is empty.
     */
    void downloadApk(VersionEntity bean) {

        if (bean != null) {
            String apkUrl = bean.getFirst();

            if (!TextUtils.isEmpty(apkUrl)) {
                // 截取URL最后一段作为apk文件名
                String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
                // The download needs external storage; when it is not mounted the user only gets
                // the toast and no notification is shown.
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {

                    File file = new File(StoragePaths.targetDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 新建文件
                    File apkFile = new File(file, apkName);

                    // 删除文件
                    if (apkFile.exists()) {
                        // Removes an older copy of the same name in the target directory; the
                        // request below writes to the file returned by
                        // SdCardFileUtils.getCacheFile instead.
                        apkFile.delete();
                    }

                    showDownloadNotification();

                    if (!TextUtils.isEmpty(apkUrl) && apkUrl.contains("/") && !TextUtils.isEmpty(apkName)) {

                        Logger.getInstance().verbose("devuser", "apkUrl" + apkUrl);

                        File cacheFile = SdCardFileUtils.getCacheFile(apkName);
                        // 下载apk文件
                        MainApplication.getInstance().downloadHandle = HttpRequestClient.sendRequest(this, apkUrl, null, new ApkDownloadHandler(this, cacheFile, apkName, cacheFile));
                    }
                } else {

                    showToastText("未检测到SD卡，请插入SD卡");
                }
            }
        }

    }

    /**
     * A null bean starts a server query instead of changing the icon; a non-null bean only toggles
     * newMsgIcon.
     */
    private void showUpdateIcon(VersionEntity bean) {

        if (bean == null) {
            queryAppList();
        } else {
            String third = bean.getThird();

            if (!TextUtils.isEmpty(third) && third.equals("2")) {
                newMsgIcon.setVisibility(View.VISIBLE);
            } else {
                newMsgIcon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * findViews must come first, because bindListeners attaches listeners to the views it looks
     * up.
     */
    private void initViews() {
        findViews();
        bindListeners();
    }

    private void findViews() {
        titleWidget = (TitleWidget) findViewById(R.id.setting_title);
        titleWidget.setTitleButtonEvents(new SettingTitleListener(this));

        listView = (MaxListView) findViewById(R.id.lv_items_top);

        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);

        versionText = (TextView) findViewById(R.id.version_new_tv);

        newMsgIcon = (ImageView) findViewById(R.id.iv_new_msg);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new SettingItemClickListener(this));
        updateLayout.setOnClickListener(new SettingButtonClickListener(this));
    }

    /**
     * 版本更新
     */
    final void checkUpdate() {

        // No version data and any third-field value other than "2" both produce the same "already
        // latest" toast.
        if (updateInfo == null) {
            showToastText("当前已是最新版本！");
        } else {

            if (updateInfo.getThird().equals("2")) {

                String secend = updateInfo.getSecond();

                if (TextUtils.isEmpty(secend)) {
                    secend = "APP当前有新版本,您需要升级吗?";
                }
                // The regex matches a literal backslash followed by n in the server text and turns
                // it into a real line break.
                secend = secend.replaceAll("\\\\n","\n");

                // The title gets the version appended when one is present, e.g. version "5.2"
                // gives "发现新版本5.2".
                String ok = DeviceUtils.isStringEmpty(updateInfo.getVersion()) ?
                        "发现新版本" : "发现新版本" + updateInfo.getVersion();


                Logger.getInstance().verbose("devuser", "softUpdateBean" + updateInfo.getFirst().toString());

                // Passes the message, the "later" label, the "update now" label and the title
                // text, in that order.
                final ConfirmDialog updateDialog = new ConfirmDialog(true,
                        new String[]{secend, "稍后再说", "立即更新", ok});

                updateDialog.setOnCancelListener(new DialogDismissClickListener(this, updateDialog));

                updateDialog.setOnConfirmListener(new DownloadClickListener(this, updateDialog));
                // 版本更新提示框
                DialogUtils.showUpdateDialog(this,updateDialog);

            } else {
                showToastText("当前已是最新版本！");
            }
        }
    }

    /**
     * Assigned in onCreate before initViews; showDownloadNotification and cancelDownload both call
     * it.
     */
    NotificationManager mNotificationManager;

    RemoteViews remoteViews;

    /**
     * Builds the notification only when MainApplication holds none, so repeated downloads reuse
     * one object. It always posts under id 0, the same id cancelDownload removes.
     */
    private void showDownloadNotification() {
        MainApplication.isUpdating = true;
        if (MainApplication.getInstance().updateNotification == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.update);
            // Below API 11 the cancel button is hidden. From 11 on it sends the action that
            // registerCancelReceiver listens for.
            if (Build.VERSION.SDK_INT < 11) {
                remoteViews.setViewVisibility(R.id.download_apk_progress_cancel, View.GONE);
            } else {
                Intent intent = new Intent("com.fjmcc.receiver.notification");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                remoteViews.setOnClickPendingIntent(R.id.download_apk_progress_cancel, pendingIntent);
            }

            // The body's content intent is a broadcast of an empty Intent, so tapping the
            // notification opens no screen.
            PendingIntent pendingIntentNotice = PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            MainApplication.getInstance().updateNotification = new Notification(R.drawable.icon, "福建掌厅升级", System.currentTimeMillis());

            MainApplication.getInstance().updateNotification.contentView = remoteViews;
            MainApplication.getInstance().updateNotification.contentIntent = pendingIntentNotice;
            // An ongoing notification cannot be swiped away; it goes away through cancelDownload.
            MainApplication.getInstance().updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        // 发送通知
        mNotificationManager.notify(0, MainApplication.getInstance().updateNotification);
    }

    /**
     * 获取版本信息
     */

    private void queryAppList() {
        // Sends the installed version as app_version_code to queryAppList.do; AppUpdateCallback
        // passes the reply on to updateHandler.
        RequestParams params = new RequestParams();
        params.put("app_version_code", MainApplication.getInstance().getAppVersion());
        HttpRequestClient.sendRequestToPath(this, "", "queryAppList.do", params,
                new AppUpdateCallback(updateHandler));
    }

    /**
     * 注册接收通知栏取消事件广播接收者
     */
    private void registerCancelReceiver() {

        IntentFilter cancelFilter = new IntentFilter();
        // Must match the Intent action built in showDownloadNotification. The receiver is
        // unregistered in onDestroy.
        cancelFilter.addAction("com.fjmcc.receiver.notification");

        registerReceiver(cancelReceiver, cancelFilter);
    }

    /**
     * Runs after initViews, since it uses listView, versionText and newMsgIcon.
     */
    private void initData() {

        showUpdateIcon(updateInfo);
        items = new ArrayList();
        // This item sits at index 0, which doClearCache updates directly.
        items.add(new OptionEntity("清除缓存", ViewType.TV, false));

        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);
        // Run after setAdapter; adjustListViewHeight returns without change when the list has no
        // adapter.
        adjustListViewHeight(listView);

        // Starts CacheUsageUpdater on its own thread, keeping that work off the UI thread.
        new Thread(new CacheUsageUpdater(this)).start();

        versionText.setText("当前版本： V" + MainApplication.getInstance().getAppVersion());
    }

    /**
     * 取消下载
     */
    final void cancelDownload() {
        // Clearing the stored notification makes the next showDownloadNotification build a new
        // one. Each step checks for null, so calling this with nothing running only resets the
        // flags.
        if (MainApplication.getInstance().updateNotification != null) {
            mNotificationManager.cancel(0);
            MainApplication.getInstance().updateNotification = null;
        }
        // 取消下载
        if (MainApplication.getInstance().downloadHandle != null) {
            // Passing true lets the running request be interrupted.
            MainApplication.getInstance().downloadHandle.cancel(true);
            MainApplication.getInstance().downloadHandle = null;
        }
        MainApplication.isUpdating = false;
        downloading = false;
    }

    /**
     * 获取缓存的数据大小
     */
    final long calculateCacheSize() {

        // Adds the "/fjcmcc/" folder under the SD base path, if it exists, to the image loader's
        // cache directory. A failure while sizing either one leaves that part at 0, e.g. 3 MB + a
        // failed read gives 3 MB.
        long sdCacheSize = 0;
        long localCacheSize = 0;

        SdCardFileUtils fileUtils = new SdCardFileUtils();

        if (fileUtils.isDirectory("/fjcmcc/")) {

            File file = fileUtils.getFile(fileUtils.getBasePath() + "/fjcmcc/");
            try {
                sdCacheSize = fileUtils.getFolderSize(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 计算本地缓存的大小
        File localFile = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this);

        try {
            localCacheSize = fileUtils.getFolderSize(localFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdCacheSize + localCacheSize;
    }

    /**
     * 清除缓存数据
     */
    final void clearCache() {
        // Only asks for confirmation; the deletion itself is in doClearCache.
        showClearConfirmDialog();
    }

    private void showClearConfirmDialog() {

        final ConfirmDialog clearDialog = new ConfirmDialog(new String[]{"确定要清除所有的缓存数据吗？",
                getResources().getString(R.string.cancel), getResources().getString(R.string.ok)});

        clearDialog.setOnConfirmListener(new DialogConfirmClickListener(this, clearDialog));
        clearDialog.setOnCancelListener(new DialogDismissClickListener(this, clearDialog));

        DialogUtils.showTwoButtonDialog(this, clearDialog);
    }

    /**
     * Runs on the calling thread, so the loading dialog is shown and dismissed within this same
     * call.
     */
    final void doClearCache() {

        dialog = DialogUtils.showLoadingDialog(this, R.string.wait_loading);

        SdCardFileUtils fileutils = new SdCardFileUtils();
        fileutils.deleteFolder("/fjcmcc/");

        DialogUtils.dismissSafely(dialog);
        Toast.makeText(this, "缓存文件已清除", Toast.LENGTH_LONG).show();
        // Updates the displayed remark of item 0 without measuring again, then redraws the list.
        items.get(0).setRemark("0MB");
        adapter.notifyDataSetChanged();
    }

    /**
     * 计算List列表高度
     */
    public void adjustListViewHeight(ListView listView) {

        // 获取listView对应的adapter
        ListAdapter adapter = listView.getAdapter();
        // With no adapter the layout params stay unchanged.
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated with no recycled view and measured with unspecified width and
            // height.
            View listItem = adapter.getView(i, null, listView);

            /**
             * 计算子项View 的宽高
             */
            listItem.measure(0, 0);

            /**
             * 统计所有子项的总高度
             */
            totalHeight += listItem.getMeasuredHeight();
        }

        /**
         * listView.getDividerHeight()获取子项间分隔符占用的高度 params.height最后得到整个ListView完整显示需要的高度
         */
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows, e.g. 3 rows of 48 px with a 1 px divider give 144 + 2 =
        // 146 px.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered and the NotificationManager fetched before the views are set
        // up, so both exist before anything can start a download.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        registerCancelReceiver();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering keeps a second call from unregistering the
        // receiver again.
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
    }

    Handler refreshHandler = new AdapterRefreshHandler(this);
}
