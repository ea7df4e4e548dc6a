package com.fenmerex.navi.viewer.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.trail.TrailDate;
import com.ellaza.trail.TrailInfo;
import com.ellaza.trail.TrailName;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.navi.account.LoginManager;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ProductServer;

/**
 * N26: behind the gate, a signed-in driver shares a trail from its details page: the server gives
 * its share code, and the share text goes to QQ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TrailShareDialogTest {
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
    public void shareTrailToQq() throws Exception {
        // the page host starts as FDNaviController.openMainActivity does, and opens a trail's
        // details as the experience list does
        FDNaviController.getInstance().setCallback(new ReadyCallback() {
            public void onReady() {
                TrailInfo trail = new TrailInfo(7, new TrailName(0, new Point(12131960, 3119430), "上海虹桥站"), 1,
                        new TrailName[]{new TrailName(0, new Point(11840000, 3202000), "南京南站")},
                        300000, 14400, 75, 98, new TrailDate(1765000000L), new TrailDate(1765014400L), 0, 0,
                        "http://127.0.0.1/files/trail7", 0, 0);
                TrackDetailsInfoPage page = new TrackDetailsInfoPage();
                page.getPageData().setPageType(3);
                page.getPageData().setTrailInfo(trail);
                PageManager.go(page);
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        new LoginManager().loginByImei();
        idle(2000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TrackDetailsInfoPage);
        // QQ is on the phone
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        // manage, share: the server gives a share code, then QQ and the copy button
        activity.findViewById(R.id.btn_edit).performClick();
        idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        idle(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_QQ).performClick();
        idle(1000);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已复制，请到QQ粘贴分享"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy).performClick();
        idle(1000);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getComponent().getPackageName());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).matches("来自好友a1b2c3d4e5f60718的分享：从上海虹桥站到南京南站的经验路线。#RT\\w+# .*"));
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
