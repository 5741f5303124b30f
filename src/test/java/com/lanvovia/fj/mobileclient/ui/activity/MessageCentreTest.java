/*
 * Exercises the message centre under Robolectric with the backend rule active. Rows are seeded
 * straight into the app's ORMLite message table, MessageActivity is built and the main looper
 * drained, and the helpers then reach into its fragment pages, list rows and tab strip to check
 * what is shown. The tests cover reaching the screen from home through login, per-tab filtering
 * and ordering, read marking, edit-mode bulk actions, recreation, the unread marker on home, and a
 * push broadcast carried through to its notification and page. Each clicking helper idles the main
 * looper afterwards, so UI work the click posts has run before the next assertion.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.j256.ormlite.dao.Dao;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.model.Message2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * JUnit wraps every test method in this rule, so the logIn and BackendServer calls below run
     * while TestSupport.Backend is in force.
     */
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /** What the push service would store: a Message2 row in the app's database. */
    private static Message2 push(int tag, String title, String date, int isGlobal, String phone) throws Exception {
        // The tests show how the fields route a row. Tag 3 lists on tab 0, tag 1 on tab 1 and tag
        // 2 on tab 2. An isGlobal of 1 shows for any number, while 2 shows only when phone matches
        // the logged-in user.
        Message2 m = new Message2();
        m.setTag(tag);
        m.setTitle(title);
        m.setDate(date);
        // The url is built from the title, so a test can compare a started page's "url" extra with
        // m.getUrl() without rebuilding it.
        m.setUrl("http://wap.portal.example/msg/" + title + ".html");
        m.setIsGlobal(isGlobal);
        m.setPhoneNumber(phone);
        dao().create(m);
        return m;
    }

    /**
     * The DAO is raw, so callers cast each queried row to Message2.
     */
    private static Dao dao() throws Exception {
        return MainApplication.getDatabaseHelper().getMessageDao();
    }

    private static MessageActivity open() {
        // setup() takes the activity through create, start, resume and visible. The idle then lets
        // any posted list loading finish before the tests look at rows.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View page(MessageActivity a, int tab) {
        // The tab index doubles as the index into the activity's fragments list, and the
        // fragment's root view is what the other helpers search.
        return ((Fragment) a.fragments.get(tab)).getView();
    }

    private static View row(MessageActivity a, int tab, int i) {
        // getChildAt sees only rows that are currently attached, so i must be a laid-out position.
        // Past the end it returns null.
        return ((ListView) page(a, tab).findViewById(R.id.lv_message)).getChildAt(i);
    }

    /**
     * Reads only the attached children, so an empty list yields an empty result. On a long list
     * only the rows that fit would be returned.
     */
    private static List<String> titles(MessageActivity a, int tab) {
        ListView list = (ListView) page(a, tab).findViewById(R.id.lv_message);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_msg_title)).getText().toString());
        }
        return titles;
    }

    private static TextView tab(MessageActivity a, int i) {
        // The tab TextViews are the children of the first child of R.id.tabs, in tab order.
        return (TextView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean swipeTaken(MessageActivity a) {
        // Feeds the pager a synthetic ACTION_DOWN at (10,10) and reports whether it consumed it.
        // Edit mode is expected to make this false, so the pages can't be swiped.
        return a.findViewById(R.id.pager).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void homeMessageButtonAsksForLoginFirstThenOpensMessages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.title_home_btn_menu).performClick();
        // A tap without a logged-in user must start LoginActivity for a result with request code 9
        // rather than open messages.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(9, login.requestCode);

        Intent result = new Intent().putExtra("loginUserBean", TestSupport.logIn("13800000001", "123456"));
        // The login result is handed back against the same intent that was started. Home must
        // react by opening MessageActivity.
        shadowOf(home).receiveResult(login.intent, 17, result);
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Now that a user is logged in, a second tap goes straight to messages with no login step.
        home.findViewById(R.id.title_home_btn_menu).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsListTheirMessagesNewestFirstWithoutOtherNumbersOnes() throws Exception {
        // Five rows are seeded. Tab 0 gets the two tag-3 rows, and "new" must come before "old"
        // because its date is later. Of the tag-1 rows, "other" targets another number and must be
        // hidden. "mine" and "all" remain, newest first.
        TestSupport.logIn("13800000001", "123456");
        push(3, "old", "2024-01-01 08:00", 1, null);
        push(3, "new", "2024-03-01 08:00", 1, null);
        push(1, "mine", "2024-02-01 08:00", 2, "13800000001");
        push(1, "other", "2024-02-02 08:00", 2, "15900000002");
        push(1, "all", "2024-01-02 08:00", 1, "15900000002");
        MessageActivity a = open();

        // The empty string makes the first + a String concatenation; two CharSequence operands
        // alone would not compile. The three labels are then compared in a single assertion.
        assertEquals("服务活动公告", tab(a, 0).getText() + "" + tab(a, 1).getText() + tab(a, 2).getText());
        assertEquals(List.of("new", "old"), titles(a, 0));
        assertEquals(View.VISIBLE, a.editButton.getVisibility());
        click(tab(a, 1));
        assertEquals(List.of("mine", "all"), titles(a, 1));
        click(tab(a, 2));
        // Tab 2 has no rows, so its no-result view shows. The edit button hides while that tab is
        // current.
        assertEquals(View.VISIBLE, page(a, 2).findViewById(R.id.tv_no_result).getVisibility());
        assertEquals(View.GONE, a.editButton.getVisibility());
    }

    @Test
    public void tappingAMessageMarksItReadAndOpensItsPage() throws Exception {
        Message2 m = push(3, "bill", "2024-03-01 08:00", 1, null);
        MessageActivity a = open();
        // A fresh row shows its unread indicator.
        assertEquals(View.VISIBLE, row(a, 0, 0).findViewById(R.id.iv_isread).getVisibility());

        // The one tap both opens the page for the row's url and persists isRead, so the row's
        // indicator must hide after the click.
        click(row(a, 0, 0));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewAcitivty.class.getName(), web.getComponent().getClassName());
        assertEquals(m.getUrl(), web.getStringExtra("url"));
        // queryForAll().get(0) is this message, because it is the only row seeded.
        assertTrue(((Message2) dao().queryForAll().get(0)).isRead());
        assertEquals(View.GONE, row(a, 0, 0).findViewById(R.id.iv_isread).getVisibility());
    }

    @Test
    public void editModeMarksReadAndDeletesTheSelectedMessages() throws Exception {
        push(3, "a", "2024-03-01 08:00", 1, null);
        push(3, "b", "2024-02-01 08:00", 1, null);
        push(1, "keep", "2024-02-01 08:00", 1, null);
        push(2, "notice", "2024-02-01 08:00", 1, null);
        MessageActivity a = open();
        // The bulk-action panel belongs to page 0, the tab that is current when the activity
        // opens.
        View edit = page(a, 0).findViewById(R.id.layout_edit);

        // Entering edit mode flips the button label, shows the panel and row checkboxes, and locks
        // the other tabs and pager swiping. The second click must undo every one of these.
        click(a.editButton);
        assertEquals("取消", a.editButton.getText().toString());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.VISIBLE, row(a, 0, 0).findViewById(R.id.cb_selected).getVisibility());
        assertFalse(tab(a, 1).isClickable());
        assertFalse(swipeTaken(a));
        click(a.editButton);
        assertEquals("编辑", a.editButton.getText().toString());
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.GONE, row(a, 0, 0).findViewById(R.id.cb_selected).getVisibility());
        assertTrue(tab(a, 1).isClickable());
        assertTrue(swipeTaken(a));

        // Selects row 1 ("b", the older of the two tag-3 rows) and marks it read. Doing so also
        // leaves edit mode.
        click(a.editButton);
        click(row(a, 0, 1));
        click(page(a, 0).findViewById(R.id.tv_read));
        assertEquals("编辑", a.editButton.getText().toString());
        assertEquals(View.GONE, edit.getVisibility());
        // Only the selected row changes: row 0 ("a") keeps its unread indicator while "b" is
        // stored as read.
        assertEquals(View.VISIBLE, row(a, 0, 0).findViewById(R.id.iv_isread).getVisibility());
        assertEquals(View.GONE, row(a, 0, 1).findViewById(R.id.iv_isread).getVisibility());
        assertTrue(((Message2) dao().queryForEq("title", "b").get(0)).isRead());
        assertFalse(((Message2) dao().queryForEq("title", "a").get(0)).isRead());

        click(a.editButton);
        // Choose-all followed by delete empties only tab 0. The tag-1 and tag-2 rows stay, so two
        // rows remain, and the first returned is "keep", which was inserted before "notice".
        click(page(a, 0).findViewById(R.id.cb_choose_all));
        click(page(a, 0).findViewById(R.id.tv_delete));
        assertEquals(View.VISIBLE, page(a, 0).findViewById(R.id.tv_no_result).getVisibility());
        assertEquals(List.of(), titles(a, 0));
        assertEquals(2, dao().countOf());
        assertEquals("keep", ((Message2) dao().queryForAll().get(0)).getTitle());

        // Emptying the current tab through edit mode must also hide the edit button, just as an
        // empty tab does on opening.
        click(tab(a, 2));
        click(a.editButton);
        click(page(a, 2).findViewById(R.id.cb_choose_all));
        click(page(a, 2).findViewById(R.id.tv_delete));
        assertEquals(View.GONE, a.editButton.getVisibility());
    }

    @Test
    public void messagesSurviveARotation() throws Exception {
        push(3, "a", "2024-03-01 08:00", 1, null);
        // recreate() destroys and rebuilds the activity as a configuration change would. The edit
        // button must then drive the new page 0's panel.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(a.editButton);
        assertEquals(View.VISIBLE, page(a, 0).findViewById(R.id.layout_edit).getVisibility());
    }

    @Test
    public void backArrowClosesTheMessages() {
        MessageActivity a = open();
        a.findViewById(R.id.title_btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeMessageButtonIsMarkedWhileUnreadMessagesExist() throws Exception {
        // The same controller is kept so the test can pause and resume home. That cycle is what
        // makes home re-check for unread rows.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View button = controller.get().findViewById(R.id.title_home_btn_menu);
        assertFalse(button.isSelected());

        push(2, "notice", "2024-03-01 08:00", 1, null);
        controller.pause().resume();
        assertTrue(button.isSelected());

        // Opening the only unread row, on tab 2, marks it read, so home's marker must clear on the
        // next resume.
        MessageActivity a = open();
        click(tab(a, 2));
        click(row(a, 2, 0));
        controller.pause().resume();
        assertFalse(button.isSelected());
    }

    @Test
    public void pushServiceBindsThenItsMessageLandsInItsTabAndItsNotificationOpensThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Idling two seconds lets the launcher's delayed work run before home is built.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Binding the push service on home is expected to yield a numeric channel id. After login
        // the backend must hold that same id for the logged-in number.
        String channelId = MainApplication.getInstance().getPushChannelId();
        assertTrue(channelId.matches("[0-9]+"));
        TestSupport.logIn("13800000001", "123456");
        assertEquals(channelId, BackendServer.pushChannelId("13800000001"));

        // setPackage limits the broadcast to this app's own receivers. The JSON carries tag 1, so
        // the message must land on tab 1.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message_string", "{\"messageId\":7,\"title\":\"bill\",\"content\":\"Your bill is out\","
                        + "\"url\":\"http://wap.portal.example/msg/bill.html\",\"date\":\"2024-03-01 08:00\",\"tag\":1,\"isGlobal\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("bill"), titles(open(), 1));
        // The notification is looked up by 7, the messageId in the JSON, so the app is expected to
        // use that id as the notification id.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Your bill is out", shadowOf(n).getContentText());

        // Replays the notification's saved content intent into a fresh launcher, which after its
        // delay starts home. Home must then open the message's page.
        Robolectric.buildActivity(LauncherActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(app).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("http://wap.portal.example/msg/bill.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
