package com.fenmerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.ellaza.android.config.NaviPrefs;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.util.CacheUtil;
import com.fenmerex.navi.utils.NaviUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Set host URL through the facade; restore defaults and clean cache, which the gate blocks, as FDNaviController runs them after its checks. */
@RunWith(RobolectricTestRunner.class)
public class FDNaviControllerTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void hostUrlDefaultsAndCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity demo = SdkPageHost.init();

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
