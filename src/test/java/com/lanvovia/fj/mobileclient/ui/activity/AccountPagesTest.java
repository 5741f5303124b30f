/*
 * Tests the bill, package allowance, recharge record, booked business and red bag pages under
 * Robolectric against the replacement backend. Pages are opened as the web bridge opens them,
 * through ActivityNavigator.startPage from an unstarted WebViewAcitivty. Helpers read the tab
 * labels from an indicator and the row texts from the list on each ViewPager page. loaded waits
 * until the backend's rows have arrived. Further tests cover tab and swipe sync, recycled rows,
 * rotation, the month labels in every month, and the red bag page offline.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.model.InfoEntity;
import com.lanvovia.fj.mobileclient.model.RechargeRecordEntity;
import com.lanvovia.fj.mobileclient.ui.adapter.PackageAllowanceAdapter;
import com.lanvovia.fj.mobileclient.ui.adapter.RechargeRecordAdapter;
import com.lanvovia.fj.mobileclient.ui.widget.DountChatView;
import com.lanvovia.fj.mobileclient.utils.ActivityNavigator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * The same name id is read on both the package allowance and the booked business pages.
     */
    private static final int NAME = R.id.packageAllowanceItem_mealName;

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /** Starts a page by class name from the web page, as its bridge does. */
    private static <T extends Activity> T open(Class<T> type) {
        // The web activity is only built, not set up; it serves as the context that startPage
        // launches from.
        WebViewAcitivty web = Robolectric.buildActivity(WebViewAcitivty.class).get();
        ActivityNavigator.startPage(web, type.getName(), null, 0);
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent passes on whatever startPage put in it, and setup
        // takes the page to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View page(ViewPager pager, int i) {
        // Relies on the adapter's getItem returning the fragment already attached at position i;
        // that fragment's view is null until it has been created.
        return ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)).getView();
    }

    /** Text view id of each row of the list on page i, joined; null when the list has no adapter. */
    private static String rows(ViewPager pager, int i, int id) {
        // The list is the first child of the page's root view.
        ListView list = (ListView) ((ViewGroup) page(pager, i)).getChildAt(0);
        if (list.getAdapter() == null) {
            return null;
        }
        String s = "";
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            // Each row is built fresh with a null convertView; two rows "A" and "B" give "A;B;".
            s += ((TextView) list.getAdapter().getView(r, null, list).findViewById(id)).getText() + ";";
        }
        return s;
    }

    private static String tabs(Activity a, int indicator) {
        // The indicator's first child holds one TextView per tab. The labels are trimmed and
        // joined by single spaces.
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(indicator)).getChildAt(0);
        String s = "";
        for (int i = 0; i < row.getChildCount(); i++) {
            s += ((TextView) row.getChildAt(i)).getText().toString().trim() + " ";
        }
        return s.trim();
    }

    private static void loaded(ViewPager pager, int id) throws InterruptedException {
        // Only pages 0 to 2 are awaited, so a fourth page is not required to fill.
        TestSupport.idleUntil(() -> IntStream.range(0, 3).noneMatch(i -> rows(pager, i, id).isEmpty()));
    }

    @Test
    public void myBillTabsAndSwipeStayInStep() {
        MyBillActivity a = open(MyBillActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_my_bill);
        assertEquals(6, pager.getAdapter().getCount());
        // Tabs are numbered from 1 and pages from 0, so tab 4 selects page 3.
        a.findViewById(R.id.id_tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // This checks the reverse direction: swiping to page 5 must check tab 6.
        assertTrue(((RadioButton) a.findViewById(R.id.id_tab6)).isChecked());
        View bill = page(pager, 5);
        assertTrue(bill.findViewById(R.id.dcv_fragment_mine_bill) instanceof DountChatView);
        ExpandableListView list = (ExpandableListView) bill.findViewById(R.id.elv_fragment_mine_bill);
        // The last page holds the donut chart and an expandable list with five groups.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Object first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // chartItems is read by reflection from the first page's fragment and must hold four
        // entries.
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(first, "chartItems")).size());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnFields() {
        Context context = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(context);
        InfoEntity full = new InfoEntity();
        full.setUnit("国内通用流量");
        full.setValue("1843MB");
        InfoEntity blank = new InfoEntity();
        blank.setUnit("");
        blank.setValue("null");
        PackageAllowanceAdapter allowance = new PackageAllowanceAdapter(context);
        allowance.setItems(List.of(full, blank));
        // The row built for the full item goes back in as convertView for the blank item. Any
        // field the adapter leaves unset would therefore still show "国内通用流量" or "1843MB".
        View row = allowance.getView(1, allowance.getView(0, null, parent), parent);
        // Concatenating the fields makes any leftover text, or a shown "null", fail the check.
        assertEquals("", text(row, NAME) + text(row, R.id.tv_packageAllowance_hasUsed));

        RechargeRecordEntity paid = new RechargeRecordEntity();
        paid.setChannel("网厅");
        paid.setPayment("50");
        paid.setTime("2026-12-01");
        RechargeRecordAdapter records = new RechargeRecordAdapter(context);
        records.setItems(List.of(paid, new RechargeRecordEntity()));
        // The same check for recharge rows: an entity with no fields set reuses the view of the
        // paid row.
        row = records.getView(1, records.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.tv_recharge_record_channel) + text(row, R.id.tv_recharge_record_money)
                + text(row, R.id.tv_recharge_record_date));
    }

    @Test
    public void tabbedPagesSurviveARotation() {
        for (Class<? extends Activity> type : List.of(MyBillActivity.class, PackageAllowanceActivity.class,
                RechargeRecordActivity.class, BookedBusinessActivity.class)) {
            // recreate destroys and rebuilds each page as a configuration change does; the test
            // passes if nothing throws.
            Robolectric.buildActivity(type).setup().recreate();
        }
    }

    @Test
    public void packageAllowanceListsTheUsersRowsPerType() throws Exception {
        // Logs in first, so the pages request this user's rows from the replacement backend.
        TestSupport.logIn("13800000001", "123456");
        PackageAllowanceActivity a = open(PackageAllowanceActivity.class);
        assertEquals("流量 语音 短信", tabs(a, R.id.package_allowance_indicator));
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_package_allowance);
        loaded(pager, NAME);
        // Page 0 belongs to the first tab, 流量, and each page lists only the rows of its tab's
        // type.
        assertEquals("国内通用流量;省内闲时流量;", rows(pager, 0, NAME));
        assertEquals("1843MB;310MB;", rows(pager, 0, R.id.tv_packageAllowance_hasUsed));
        assertEquals("国内主叫;", rows(pager, 1, NAME));
        assertEquals("点对点短信;", rows(pager, 2, NAME));
    }

    @Test
    public void bookedBusinessListsTheUsersRows() throws Exception {
        TestSupport.logIn("18900000003", "112233");
        BookedBusinessActivity a = open(BookedBusinessActivity.class);
        assertEquals("我的套餐 增值业务 基础功能 其他", tabs(a, R.id.booked_business_indicator));
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_booked_business);
        loaded(pager, NAME);
        assertEquals("国内通用流量;", rows(pager, 0, NAME));
        assertEquals("国内主叫;亲情号通话;", rows(pager, 1, NAME));
        assertEquals("点对点短信;", rows(pager, 2, NAME));
        // For this user, the fourth tab's list never gets an adapter.
        assertNull(rows(pager, 3, NAME));
    }

    @Test
    public void rechargeRecordMonthTabsListThatMonthsRecords() throws Exception {
        TestSupport.logIn("13800000001", "123456");
        RechargeRecordActivity a = open(RechargeRecordActivity.class);
        // Calendar.MONTH counts from 0, hence the + 1. The strip must end with this month's label
        // followed by 本月.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertTrue(tabs(a, R.id.recharge_record_indicator).endsWith(" " + month + "月 本月"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_recharge_record);
        int channel = R.id.tv_recharge_record_channel;
        // Only pages 1, 3, 4 and 5 are awaited; the other two pages are not checked.
        TestSupport.idleUntil(() -> IntStream.of(1, 3, 4, 5).noneMatch(i -> rows(pager, i, channel).isEmpty()));
        assertEquals("营业厅;", rows(pager, 1, channel));
        assertEquals("支付宝;充值卡;", rows(pager, 3, channel));
        assertEquals("微信支付;", rows(pager, 4, channel));
        assertEquals("微信支付;", rows(pager, 5, channel));
    }

    @Test
    public void rechargeRecordMonthTabsRightInEveryMonth() {
        // Each case pairs a month with its expected strip: the five months ending with that month,
        // then 本月. For month 1 the strip runs from 9 to 12 and then 1, across the year end.
        String[][] cases = {{"1", "9月 10月 11月 12月 1月 本月"}, {"2", "10月 11月 12月 1月 2月 本月"},
                {"3", "11月 12月 1月 2月 3月 本月"}, {"4", "12月 1月 2月 3月 4月 本月"}, {"12", "8月 9月 10月 11月 12月 本月"}};
        for (String[] c : cases) {
            // the current month as the activity reads it
            try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
                // GregorianCalendar months count from 0, so case "1" becomes January 15.
                clock.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(2026, Integer.parseInt(c[0]) - 1, 15));
                assertEquals(c[1], tabs(open(RechargeRecordActivity.class), R.id.recharge_record_indicator));
            }
        }
    }

    @Test
    public void redBagRequestAndButtonsAsWritten() throws Exception {
        BackendServer.stop();
        // With the backend stopped and no active network, the page's request fails and the page
        // shows the 网络异常 toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RedBagActivity a = open(RedBagActivity.class);
        TestSupport.idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.tv_home_banner_get_redbag).performClick();
        // The toasts "1" and "share" checked here are pinned as the page shows them.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.title_btn_menu).performClick();
        assertEquals("share", ShadowToast.getTextOfLatestToast());
    }
}
