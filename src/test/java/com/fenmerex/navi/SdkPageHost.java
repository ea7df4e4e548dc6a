package com.fenmerex.navi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.util.SystemInfoUtil;
import com.fenmerex.demo.DemoActivity;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.ReadyCallback;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test host for the SDK's page jobs, behind the project authorization (refused by the servers'
 * replacement): runs the SDK init as the example host does (its activity as the context, a temp
 * folder as the data path), then starts the SDK's page host as FDNaviController.openMainActivity
 * does, with the ready callback that FDNaviController's open call would set.
 */
public final class SdkPageHost {
    private ActivityController<MainActivity> main;

    /** Runs the SDK init as the example host does (once a process); returns the example host. */
    public static Activity init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (!FDNavimanager.getInstance().isInited()) {
            String dir = Files.createTempDirectory("navi").toString();
            FDNavimanager.getInstance().init(demo, dir, "abc", "", "", "token", null);
            idle(3000);
        }
        awaitAuthAnswer();
        return demo;
    }

    /** Waits until the project authorization has its answer (the gate every SDK call passes). */
    public static void awaitAuthAnswer() {
        for (int i = 0; i < 500 && FDNaviController.getInstance().getAuthState() == FDNaviController.FDAuthStates.FDAuthStates_DEFAULT; i++) {
            idle(100);
        }
    }

    public MainActivity open(ReadyCallback page) throws Exception {
        Activity demo = init();
        // Not the first start: the start warning was agreed to and the help guide seen before.
        AppPreferences.firstStart93.set(false);
        AppPreferences.firstStartMap.set(false);
        // and that start of this version stored its version name: no navigation guide again
        SystemInfoUtil.refreshVersionState(demo);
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

    /** Leaves the page host as FDNaviController.exitNavi does (pages cleared, host finished). */
    public void close() {
        if (main == null) return;
        FDNaviController.getInstance().exitNavi();
        main.pause().stop().destroy();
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

    /** The shown texts of the page host, in view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(main.get().getWindow().getDecorView(), out);
        return out;
    }

    /** Clicks the shown view with this text (or its clickable parent). */
    public void click(String text) {
        View v = find(main.get().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view " + text + " in " + texts());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(1000);
    }

    private static View find(View v, String text) {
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
}
