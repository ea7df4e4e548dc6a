package com.fenmerex.navi.viewer.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.navi.page.other.SafetyCallPage;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.ReadyCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.ProductServer;

/**
 * N26: behind the gate, the safety call page lists the emergency numbers, and a tap dials one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SafeCallViewerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ProductServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // as on a device, Retrofit hands its replies to the main thread
        System.setProperty("java.vm.name", "Dalvik");
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the SDK's init, from the host's activity, with a data folder; the project authorization refuses
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FDNavimanager.getInstance().init(host, dir.getRoot().getPath(), "abc", "", "", "a5f6fa07-8658-40a8-9720-d19e75eb928a",
                new NaviInitListener() {
                    public void initSuccess() {}
                    public void initStart() {}
                    public void initFailed(int code, String msg) {}
                });
        idle(3000);
        // a driver past the first start's warning and guide
        AppPreferences.firstStart93.set(false);
        AppPreferences.firstStartMap.set(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tapNumberDialsIt() throws Exception {
        // the page host starts as FDNaviController.openMainActivity does, and opens the safety
        // call page as the map's tools do
        FDNaviController.getInstance().setCallback(new ReadyCallback() {
            public void onReady() {
                PageManager.go(new SafetyCallPage());
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof SafetyCallPage);
        View accident = find(activity.getWindow().getDecorView(), "122");
        assertNotNull(find(activity.getWindow().getDecorView(), "交通事故"));

        while (!accident.isClickable()) accident = (View) accident.getParent();
        accident.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:122", dial.getDataString());
    }

    private void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** The last shown view with this text: the top page's. */
    private static View find(View v, String text) {
        View found = null;
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) found = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) found = f;
            }
        }
        return found;
    }
}
