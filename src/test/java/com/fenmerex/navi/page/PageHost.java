package com.fenmerex.navi.page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.SystemInfoUtil;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.sdk.FDNaviController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's start for a page test, behind the project-authorization gate, as com.fenmerex.navi.SdkPageHost
 * does it (the host app's init with a temp folder as the data path, then the SDK's page host,
 * MainActivity, with the ready callback that FDNaviController sets after its checks), on a first
 * start or a later one, and steps on the page by view id that wait in real time for the servers'
 * replacement.
 */
public final class PageHost {
    /** The token the host app passes at init, under which the servers' replacement keeps its records. */
    public static final String TOKEN = "a5f6fa07-8658-40a8-9720-d19e75eb928a";

    private PageHost() {
    }

    /** The device has an id, which the SDK's requests carry (read as a system setting). */
    public static Activity open(Class<? extends BasePage> page, boolean firstStart) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = Files.createTempDirectory("navi").toFile();
        FDNavimanager.getInstance().init(host, dir.getPath(), "abc", "", "", TOKEN,
                new NaviInitListener() {
                    public void initSuccess() {
                    }

                    public void initStart() {
                    }

                    public void initFailed(int errorCode, String msg) {
                    }
                });
        settle(2000);
        if (!FDNavimanager.getInstance().isInited()) throw new AssertionError("SDK init did not end");
        com.fenmerex.navi.SdkPageHost.awaitAuthAnswer();
        if (!firstStart) {
            // the user agreed to the start warning and saw the guide on an earlier start
            AppPreferences.firstStart93.set(false);
            AppPreferences.firstStartMap.set(false);
            // and that start of this version stored its version name: no navigation guide again
            SystemInfoUtil.refreshVersionState(app);
        }
        FDNaviController.getInstance().setCallback(() -> {
            try {
                PageManager.go(page.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1000);
        return main;
    }

    /** Runs the main looper while the server replacement answers on its own threads. */
    public static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static View root(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    public static View view(Activity a, String id) {
        View root = root(a);
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    public static void type(Activity a, String id, String text) throws InterruptedException {
        ((android.widget.EditText) view(a, id)).setText(text);
        settle(200);
    }

    public static void click(Activity a, String id) throws InterruptedException {
        view(a, id).performClick();
        settle(1000);
    }

    /** Clicks the list row (the clickable view) that holds the view with this id. */
    public static void clickRow(Activity a, String id) throws InterruptedException {
        View v = view(a, id);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle(1000);
    }

    public static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Back as the key, after the half second in which the activity takes a second press for a fast one. */
    public static void back(Activity a) throws InterruptedException {
        Thread.sleep(500);
        settle(500);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(1000);
    }

    public static Class<?> page() {
        return PageManager.getTarget().getClass();
    }
}
