/*
 * Walks the app from its launcher activity under Robolectric. It builds each activity with the
 * intent that started it, waits for it to start the next one, and prints the visible texts of the
 * screen it is leaving. It stops once no further activity is started within about three seconds.
 */
package com.lanvovia.fj.mobileclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the Android host's part (install-time permissions, the launcher intent, the main looper) against the
 * replacement backend, and prints each activity reached with the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            // Grants every permission the manifest requests, as installation would.
            shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                // setup runs create, start and resume and makes the activity visible, so the
                // activity's first requests go out here.
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // Up to 30 rounds, each a 100 ms real sleep plus 100 ms of main-looper time, so
                // answers from worker threads get delivered. The intent found, or null, decides
                // whether the outer loop goes on.
                for (int i = 0; i < 30 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                StringBuilder texts = new StringBuilder();
                collectTexts(activity.getWindow().getDecorView(), texts);
                System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
            }
        } finally {
            BackendServer.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their non-empty texts are listed as well, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
