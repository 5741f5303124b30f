package com.lanvovia.fj.mobileclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import backend.BackendServer;

import com.lanvovia.fj.mobileclient.db.DBHelper;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;
import com.lanvovia.fj.mobileclient.ui.activity.LoginActivity;
import com.lanvovia.fj.mobileclient.ui.activity.MessageActivity;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

public final class TestSupport {

    /** Idles the main looper in short bounded steps until done holds (loopj answers on it from worker threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s, before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The sleep lets worker threads post, and idle then runs what they posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting for the app", done.getAsBoolean());
    }

    /**
     * A fresh process for each test: Robolectric keeps the sandbox's statics between tests, while on a phone they die
     * with the process.
     */
    public static void newProcess() throws Exception {
        // Each name must match a declared static field, or getDeclaredField throws and every test
        // using Backend fails.
        reset(DBHelper.class, "instance", null);
        reset(SecretUtil.class, "instance", null);
        reset(MessageActivity.class, "currentTabIndex", 0);
        reset(MessageActivity.class, "isEditing", false);
        // These statics also outlive a test in the sandbox, so they are reset too.
        MainApplication.currentUser = null;
        MainApplication.isUpdating = false;
        CookieStore.getInstance().clear();
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Each test in a fresh process (newProcess) with the replacement backend running. */
    public static class Backend extends ExternalResource {
        @Override
        protected void before() throws Exception {
            // Reset before the server starts, so no state left by an earlier test reaches the
            // first request.
            newProcess();
            BackendServer.start();
        }

        @Override
        protected void after() {
            BackendServer.stop();
        }
    }

    /** A Handler that keeps what the app sends it, instead of handling it. */
    public static class RecordingHandler extends Handler {
        public final List<Message> sent = new ArrayList<Message>();

        public RecordingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Keeps a copy, so later reuse or recycling of msg by the sender does not change what
            // is kept.
            sent.add(Message.obtain(msg));
            // Nothing is queued, so handleMessage never runs.
            return true;
        }
    }

    /** Logs in through the login screen, as a user does; returns the user it hands back. */
    public static UserBean logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Waits until the login screen finishes, then reads the user it returned.
        idleUntil(login::isFinishing);
        // null when the screen finished without a loginUserBean extra.
        return (UserBean) shadowOf(login).getResultIntent().getSerializableExtra("loginUserBean");
    }
}
