package com.welvivik.mvvm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.user.UserInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import server.ProductServer;

/**
 * What the trucker app's tests share, as a rule: the servers' replacement seeded and running for
 * each test on a fresh device (with a user logged in where the test names one), stopped after it
 * with nobody logged in; and waiting for replies, a finger.
 */
public final class TruckerTesting extends ExternalResource {
    public final ProductServer server = new ProductServer();
    private final String phone;

    /** Nobody logged in. */
    public TruckerTesting() {
        this(null);
    }

    /** PHONE logged in before each test. */
    public TruckerTesting(String phone) {
        this.phone = phone;
    }

    @Override
    protected void before() throws Throwable {
        server.seed();
        server.start(ProductServer.PORT);
        freshDevice();
        if (phone != null) logIn(phone);
    }

    @Override
    protected void after() {
        server.stop();
        freshDevice();
    }

    /**
     * A device as a new process finds it: with its id (Robolectric's has none), nobody logged in
     * and no sticky event (the preferences helper and EventBus outlive a test here).
     */
    private static void freshDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        UserDataSource.getInstance().clearAll();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** PHONE logged in, as the login screen does it. */
    public void logIn(String phone) throws Exception {
        String base = "http://127.0.0.1:" + ProductServer.PORT + "/basic-data/";
        post(base + "common/sendVerification?phone=" + phone + "&type=1", null);
        String reply = post(base + "login", "phone=" + phone + "&verification=" + server.smsCode(phone));
        UserDataSource.getInstance().saveUserInfo(GsonUtils.fromJson(reply.replaceFirst(".*\"data\":(\\{[^}]*\\}).*", "$1"), UserInfo.class));
    }

    /** Lets time pass on the main looper and for the network until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A finger down and up on the middle of the view. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
