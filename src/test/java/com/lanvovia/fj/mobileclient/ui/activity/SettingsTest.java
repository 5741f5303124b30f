/*
 * Drives the Settings, Share and About screens under Robolectric with the backend rule active.
 * Before each test a 1 MiB file is written into an external-storage folder and storage is marked
 * mounted, so the settings list's cache row has a known size to show and clear. open() attaches a
 * watcher before the activity starts and returns only once that list has refreshed and the update
 * indicator is showing. The tests cover the cache-clear confirmation, the update dialog, download
 * notification and install intent, cancelling a running download by broadcast, the no-update case,
 * each share target with and without its app installed, and the About QR code decoded with ZXing.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The settings screen counts and deletes this file: its cache row reads 1.0MB while the file
     * exists and 0MB once it is cleared.
     */
    private final File cache = new File(Environment.getExternalStorageDirectory(), "fjcmcc/a.bin");

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    @Before
    public void setUp() throws Exception {
        cache.getParentFile().mkdirs();
        // 1 << 20 is 1,048,576 zero bytes, which the row shows as "1.0MB".
        Files.write(cache.toPath(), new byte[1 << 20]);
        // Storage is marked mounted before any activity is built, so the screen reads the cache
        // folder in each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens Settings and waits until its list has been refreshed with the cache size and the update check is in. */
    private SettingActivity open() throws InterruptedException {
        // Only create() runs here, so the observer is registered before start and resume can
        // trigger the refresh. Attaching it after setup() could miss the onChanged call.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).create();
        // A one-element array lets the anonymous observer flip a flag that the lambda below reads,
        // since captured locals must be effectively final.
        boolean[] refreshed = {false};
        ((ListView) c.get().findViewById(R.id.lv_items_top)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        SettingActivity a = c.start().resume().visible().get();
        // This also waits for the update dot, so open() returns only when the backend offers a
        // newer version. The no-update test therefore builds its activity directly.
        TestSupport.idleUntil(() -> refreshed[0] && a.findViewById(R.id.iv_new_msg).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String cacheRow(SettingActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_items_top);
        // The first row of the top list is the cache row, and its tv_sub holds the size text.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_sub)).getText().toString();
    }

    @Test
    public void openShowsVersionCacheSizeAndUpdateDot() throws Exception {
        SettingActivity a = open();
        assertEquals("当前版本： V1", ((TextView) a.findViewById(R.id.version_new_tv)).getText().toString());
        assertEquals("已使用：1.0MB", cacheRow(a));
    }

    @Test
    public void clearCacheOnlyOnConfirm() throws Exception {
        SettingActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.lv_items_top);
        // The first tap is cancelled: the dialog closes, the file survives and no toast is shown.
        // Only the second tap is confirmed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancelButton)).getText().toString());
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cache.exists());
        assertNull(ShadowToast.getLatestToast());

        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // Idle after confirming so the deletion, its toast and the list refresh have all run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cache.exists());
        assertEquals("缓存文件已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0MB", cacheRow(a));
    }

    @Test
    public void updateDownloadsWithNotificationAndInstalls() throws Exception {
        SettingActivity a = open();
        a.findViewById(R.id.update_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本V1.1.0", ((TextView) dialog.findViewById(R.id.d_two_title_tv)).getText().toString());
        // Confirming starts the download and posts one notification.
        dialog.findViewById(R.id.confirmButton).performClick();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // a second tap while downloading is refused
        a.findViewById(R.id.update_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        assertEquals("正在下载,请稍后", ShadowToast.getTextOfLatestToast());

        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it once the download has finished.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at a non-empty file, and finishing the download must
        // remove its notification.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void notificationCancelStopsTheDownload() throws Exception {
        SettingActivity a = open();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // a half-sent request holds the one-threaded server, so the download is still running when the user cancels
        try (Socket slow = new Socket("127.0.0.1", 80)) {
            // The header promises one body byte that is never sent, so the server stays busy with
            // this connection. The sleep gives it time to accept before the download starts.
            slow.getOutputStream().write("POST / HTTP/1.1\r\nHost: x\r\nContent-Length: 1\r\n\r\n".getBytes());
            Thread.sleep(300);
            a.findViewById(R.id.update_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
            // The handle is read right after confirming, while the request is still blocked behind
            // the slow connection.
            RequestHandle download = MainApplication.getInstance().downloadHandle;
            assertEquals(1, shadowOf(nm).size());
            // This broadcast action is the notification's cancel signal. It must cancel the handle
            // and remove the notification.
            app.sendBroadcast(new Intent("com.fjmcc.receiver.notification"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(download.isCancelled());
            assertEquals(0, shadowOf(nm).size());
        }
        // Once the socket closes the server is free. The wait and idle give a cancelled download
        // time to finish if it were still running, and no install intent may appear.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionSaysNewest() throws Exception {
        // Raising the installed versionCode to 2 leaves the backend's offer not newer, so the dot
        // stays hidden and tapping update only shows a toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // updateInfo going non-null is the signal that the update check has returned.
        TestSupport.idleUntil(() -> a.updateInfo != null);
        assertEquals(View.GONE, a.findViewById(R.id.iv_new_msg).getVisibility());
        a.findViewById(R.id.update_layout).performClick();
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareScreenSendsThroughEachTarget() throws Exception {
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        String text = "拒绝排队等候，我选择【手机营业厅】——示例通信";
        assertEquals(text, ((TextView) a.findViewById(R.id.share_content_et)).getText().toString());
        GridView grid = (GridView) a.findViewById(R.id.gridview_share);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // getView builds a fresh item view from the adapter, so the label can be checked without
        // relying on laid-out children.
        assertEquals("短信", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.tv_share)).getText());
        String link = "http://wap.operator.example/app/apppage/portal/html/personalbiz/loadshare.html";
        tap(grid, 0);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        tap(grid, 2);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        tap(grid, 3);
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(text + "  " + link, sms.getStringExtra("sms_body"));

        // Registers the first two targets' packages, after which index 0 and index 1 must not add
        // a toast and index 2 must address its package directly.
        for (String pkg : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Counting toasts before the taps proves that neither tap adds one.
        int toasts = ShadowToast.shownToastCount();
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
        tap(grid, 2);
        Intent weibo = shadowOf(a).getNextStartedActivity();
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals(text + "  " + link, weibo.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps the target's icon; its click animation then hands the tap to the grid. */
    private static void tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_icon).performClick();
        // The 200 ms idle lets the click animation finish and deliver the tap to the grid before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void aboutShowsVersionAndQrCode() throws Exception {
        // The About screen shows the version and draws a 400×400 QR bitmap as the background of
        // qr_show.
        AboutActivtiy a = Robolectric.buildActivity(AboutActivtiy.class).setup().get();
        assertEquals("V1.0.0", ((TextView) a.findViewById(R.id.ver_num_btn)).getText().toString());
        Bitmap qr = ((BitmapDrawable) a.findViewById(R.id.qr_show).getBackground()).getBitmap();
        assertEquals(400, qr.getWidth());
        // 400 × 400 = 160,000 ARGB ints, one per pixel, in row-major order.
        int[] px = new int[400 * 400];
        qr.getPixels(px, 0, 400, 0, 0, 400, 400);
        // The pixels become luminance values, HybridBinarizer thresholds them, and QRCodeReader
        // throws if no code is found. The decoded text must be the share page link.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, px)))).getText();
        assertEquals("http://wap.carrier.example/app/apppage/portal/html/personalbiz/loadshare.html", text);
        // the logo's pixels in the middle, where the code has only black and white modules
        assertFalse(px[200 * 400 + 200] == 0xff000000 || px[200 * 400 + 200] == 0xffffffff);
    }
}
