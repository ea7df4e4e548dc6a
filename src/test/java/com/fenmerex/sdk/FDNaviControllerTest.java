package com.fenmerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.ellaza.android.config.NaviPrefs;
import com.fenmerex.demo.DemoActivity;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.navi.util.CacheUtil;
import com.fenmerex.navi.utils.NaviUtils;
import com.fenmerex.sdk.FDNaviController.FDAuthStates;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/** N20: set host URL through the facade; restore defaults and clean cache, which the gate blocks, as FDNaviController runs them after its checks. */
@RunWith(RobolectricTestRunner.class)
public class FDNaviControllerTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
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
    public void hostUrlDefaultsAndCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        FDNavimanager.getInstance().init(demo, dir.getRoot().getPath(), "abc", "", "",
                "a5f6fa07-8658-40a8-9720-d19e75eb928a", null);
        for (int i = 0; i < 100 && FDNaviController.getInstance().getAuthState() != FDAuthStates.FDAuthStates_DISENABLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The application's module init has set the servers' URL; one without a scheme is refused.
        String before = FDNaviController.getInstance().naviUrl;
        FDNavimanager.getInstance().setHostUrl("127.0.0.1/navi");
        assertEquals(before, FDNaviController.getInstance().naviUrl);
        FDNavimanager.getInstance().setHostUrl("http://127.0.0.1/navi/");
        assertEquals("http://127.0.0.1/navi/", FDNaviController.getInstance().naviUrl);

        NaviPrefs.rotateMap.set(true);
        NaviPrefs.avoidHighway.set(true);
        File cached = new File(app.getCacheDir(), "tile.bin");
        cached.createNewFile();
        FDNavimanager.getInstance().restoreDefaults(demo);
        FDNavimanager.getInstance().cleanCache(app);
        assertEquals("sdk未授权", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(true, NaviPrefs.rotateMap.get());

        NaviUtils.initNaviSettings(demo);
        CacheUtil.clearCache(app);
        assertFalse(NaviPrefs.rotateMap.get());
        assertFalse(NaviPrefs.avoidHighway.get());
        assertFalse(cached.exists());
    }
}
