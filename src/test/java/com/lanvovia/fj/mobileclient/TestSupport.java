package com.lanvovia.fj.mobileclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lanvovia.fj.mobileclient.db.DBHelper;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;
import com.lanvovia.fj.mobileclient.ui.activity.LoginActivity;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

public final class TestSupport {

    /** Idles the main looper in short bounded steps until done holds (loopj answers on it from worker threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting for the app", done.getAsBoolean());
    }

    /**
     * A fresh process for each test: Robolectric keeps the sandbox's statics between tests, while on a phone they die
     * with the process.
     */
    public static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {DBHelper.class, SecretUtil.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MainApplication.currentUser = null;
        MainApplication.isUpdating = false;
        CookieStore.getInstance().clear();
    }

    /** Logs in through the login screen, as a user does; returns the user it hands back. */
    public static UserBean logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(login::isFinishing);
        return (UserBean) shadowOf(login).getResultIntent().getSerializableExtra("loginUserBean");
    }
}
