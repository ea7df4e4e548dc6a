package com.ellaza.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ellaza.android.config.DebugPrefs;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.welvivik.nav.debug.DebugActivity;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ProductServer;

/** L3: LogActivity marks the log for the SDK's next start, which turns the SDK's log on; the nav module's DebugActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    private ProductServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logFlagTurnsOnTheSdkLogAtItsStart() throws Exception {
        // the process's context, which the SDK keeps from its first start on (LogActivity reads its
        // preferences through it)
        GlobalUtil.setContext(RuntimeEnvironment.getApplication());
        Activity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        assertTrue(log.isFinishing());
        assertTrue(DebugPrefs.needInitLog.get());
        assertFalse(Log.isLoggable());

        // the SDK's next start, as a host app runs it (a temp folder as the data path)
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FDNavimanager.getInstance().init(host, Files.createTempDirectory("navi").toString(), "abc", "", "", "token",
                new NaviInitListener() {
                    public void initSuccess() {
                    }

                    public void initStart() {
                    }

                    public void initFailed(int errorCode, String msg) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Log.isLoggable());

        assertFalse(Robolectric.buildActivity(DebugActivity.class).setup().get().isFinishing());
    }
}
