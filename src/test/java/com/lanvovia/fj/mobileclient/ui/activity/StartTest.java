/*
 * Covers the launch path: launch() builds the splash activity, advances the main looper two
 * seconds and returns whatever activity was started app-wide. A first launch must go to the guide,
 * whose last page's enter button leads to home with its pager, grid, floors and banner filled. A
 * later launch must go straight to home. Back during the splash must finish it without starting
 * anything.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.TestSupport;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    private Intent launch() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Two seconds is enough for the splash's delayed start to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideThenHomeWithItsData() throws Exception {
        Intent guide = launch();
        assertEquals(FirstStartActivity.class.getName(), guide.getComponent().getClassName());
        FirstStartActivity first = Robolectric.buildActivity(FirstStartActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) first.findViewById(R.id.vp_guide);
        // The enter button is on page index 2. The idle lets the pager build that page before it
        // is searched.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.enter).performClick();

        Intent home = shadowOf(first).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.bis_gridview);
        ListView floors = (ListView) activity.findViewById(R.id.home_floor_list);
        // The grid and floor list load asynchronously, so the test waits until both adapters have
        // items.
        TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && floors.getAdapter() != null && floors.getAdapter().getCount() > 0);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_main)).getAdapter().getCount());
        // No login happens in this test, so the balance shows the "--" placeholder.
        assertEquals("--", ((TextView) activity.findViewById(R.id.home_left_money)).getText().toString());
        assertTrue(((ViewPager) activity.findViewById(R.id.banner_pager)).getAdapter().getCount() > 0);

        // Completing the guide once makes the next launch skip it.
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashClosesWithoutHome() {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Three seconds outlasts the two-second wait used by launch(), so a start that was only
        // delayed would still appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
