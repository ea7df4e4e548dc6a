package com.fenmerex.navi.viewer.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.provider.Settings;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.trail.TrailDate;
import com.ellaza.trail.TrailInfo;
import com.ellaza.trail.TrailName;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.account.LoginManager;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Behind the gate, a signed-in driver shares a trail from its details page: the server gives
 * its share code, and the share text goes to QQ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TrailShareDialogTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void shareTrailToQq() throws Exception {
        // the trail's details open as the experience list opens them
        TrailInfo trail = new TrailInfo(7, new TrailName(0, new Point(12131960, 3119430), "上海虹桥站"), 1,
                new TrailName[]{new TrailName(0, new Point(11840000, 3202000), "南京南站")},
                300000, 14400, 75, 98, new TrailDate(1765000000L), new TrailDate(1765014400L), 0, 0,
                "http://127.0.0.1/files/trail7", 0, 0);
        Activity activity = host.open(() -> {
            TrackDetailsInfoPage page = new TrackDetailsInfoPage();
            page.getPageData().setPageType(3);
            page.getPageData().setTrailInfo(trail);
            PageManager.go(page);
        });
        // the driver signs in (as a guest, by device id); QQ is on the phone
        new LoginManager().loginByImei();
        idle(2000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TrackDetailsInfoPage);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        // manage, share: the server gives a share code; then QQ and the copy button
        activity.findViewById(R.id.btn_edit).performClick();
        idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        idle(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_QQ).performClick();
        idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy).performClick();
        idle(1000);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getComponent().getPackageName());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("来自好友a1b2c3d4e5f60718的分享：从上海虹桥站到南京南站的经验路线。#RT\\w+# .*"));
    }

    /** Lets the servers' replacement answer on its own threads while the main looper runs. */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 200) {
            SdkPageHost.idle(200);
            Thread.sleep(50);
        }
    }
}
