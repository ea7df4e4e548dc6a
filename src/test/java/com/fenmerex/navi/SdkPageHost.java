package com.fenmerex.navi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.SystemInfoUtil;
import com.fenmerex.demo.DemoActivity;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.ReadyCallback;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ProductServer;

/**
 * Test host for the SDK's pages, behind the project authorization (refused by the servers'
 * replacement), as a rule: the servers' replacement runs for each test, and the page host is left
 * after it. Runs the SDK init as the example host does (its activity as the context, a temp folder
 * as the data path, its token), then starts the SDK's page host as FDNaviController.openMainActivity
 * does, with the ready callback that FDNaviController's open call would set, on a first start or a
 * later one. Its steps, by text or by view id, wait in real time for the servers' replacement.
 */
public final class SdkPageHost extends ExternalResource {
    /** The token the example host passes at init, under which the servers' replacement keeps its records. */
    public static final String TOKEN = "a5f6fa07-8658-40a8-9720-d19e75eb928a";

    public final ProductServer server = new ProductServer();
    private ActivityController<MainActivity> main;

    @Override
    protected void before() throws Throwable {
        server.seed();
        server.start(ProductServer.PORT);
        // The device has an id, which the SDK's requests carry (read as a system setting too).
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @Override
    protected void after() {
        try {
            close();
        } finally {
            server.stop();
        }
    }

    /** Runs the SDK init as the example host does (once a process); returns the example host. */
    public static Activity init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (!FDNavimanager.getInstance().isInited()) {
            String dir = Files.createTempDirectory("navi").toString();
            FDNavimanager.getInstance().init(demo, dir, "abc", "", "", TOKEN, null);
            idle(3000);
            if (!FDNavimanager.getInstance().isInited()) throw new AssertionError("SDK init did not end");
        }
        awaitAuthAnswer();
        return demo;
    }

    /** Waits until the project authorization has its answer (the gate every SDK call passes). */
    public static void awaitAuthAnswer() throws InterruptedException {
        waitFor(() -> FDNaviController.getInstance().getAuthState() != FDNaviController.FDAuthStates.FDAuthStates_DEFAULT);
    }

    /** Runs the main looper until the condition holds, while the servers' replacement answers (five seconds at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /** Opens the page on a later start: the start warning was agreed to and the help guide seen before. */
    public MainActivity open(ReadyCallback page) throws Exception {
        return open(page, false);
    }

    /** On a first start the SDK shows its start warning and help guide before the page. */
    public MainActivity open(ReadyCallback page, boolean firstStart) throws Exception {
        Activity demo = init();
        if (!firstStart) {
            AppPreferences.firstStart93.set(false);
            AppPreferences.firstStartMap.set(false);
            // and that start of this version stored its version name: no navigation guide again
            SystemInfoUtil.refreshVersionState(demo);
        }
        FDNaviController.getInstance().setCallback(page);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(demo, MainActivity.class)).setup();
        idle(2000);
        return main.get();
    }

    /** Opens another page on the running page host, as its resume hands a pending ready callback on. */
    public void reopen(ReadyCallback page) {
        FDNaviController.getInstance().setCallback(page);
        main.pause().resume();
        idle(2000);
    }

    /** Destroys the page host (unfinished, as the system does) and builds it anew with the page to open. */
    public MainActivity recreate(ReadyCallback page) {
        FDNaviController.getInstance().setCallback(page);
        main.recreate();
        idle(2000);
        return main.get();
    }

    /** Leaves the page host as FDNaviController.exitNavi does (pages cleared, host finished). */
    public void close() {
        if (main == null) return;
        FDNaviController.getInstance().exitNavi();
        main.pause().stop().destroy();
        main = null;
        idle(500);
    }

    /** Runs the main looper while the servers' replacement answers on its own threads (one second at most). */
    public static void idle(long ms) {
        long step = Math.max(100, ms / 50);
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A point of interest as the SDK's pages take it (longitude and latitude in 1e-5 degrees). */
    public static Poi poi(String name, int lon, int lat) {
        Poi poi = new Poi();
        poi.setName(name);
        poi.setLon(lon);
        poi.setLat(lat);
        return poi;
    }

    /** The shown texts of the page host, in view order. */
    public List<String> texts() {
        return texts(main.get().getWindow().getDecorView());
    }

    /** The shown texts below this view, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Clicks the shown view with this text (or its clickable parent). */
    public void click(String text) {
        click(main.get().getWindow().getDecorView(), text);
    }

    /** Clicks the shown view with this text below this view (or its clickable parent). */
    public static void click(View in, String text) {
        View v = find(in, text);
        if (v == null) throw new AssertionError("no view " + text + " in " + texts(in));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(1000);
    }

    /** The shown text view with this text below this view, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown dialog's window, or else the activity's. */
    public static View root(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    public static View view(Activity a, String id) {
        View root = root(a);
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    public static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
        idle(200);
    }

    public static void click(Activity a, String id) {
        view(a, id).performClick();
        idle(1000);
    }

    /** Clicks the list row (the clickable view) that holds the view with this id. */
    public static void clickRow(Activity a, String id) {
        View v = view(a, id);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle(1000);
    }

    public static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Back as the key, after the half second in which the activity takes a second press for a fast one. */
    public static void back(Activity a) throws InterruptedException {
        Thread.sleep(500);
        idle(500);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    /** The page the page manager shows. */
    public static Class<?> page() {
        return PageManager.getTarget().getClass();
    }
}
