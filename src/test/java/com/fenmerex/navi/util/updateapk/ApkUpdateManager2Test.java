package com.fenmerex.navi.util.updateapk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.storage.StoragePaths;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.setting.SettingAboutUsPage;
import com.fenmerex.navi.utils.NaviAuthManager;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check finds the published release; the about page offers it, tells what is new and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateManager2Test {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() {
        host.server.publish("T306_SDKANDRIODCZ", 20, "1.3.0", "新增城市限行", new byte[] {1, 2, 3});
    }

    @Test
    public void aboutPageDownloadsTheNewRelease() throws Exception {
        // The device's storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = host.open(() -> PageManager.go(new BrowseMapPage()));
        // The check as the about page runs it, with the installed version (1.2.2).
        NaviAuthManager.getInstance().checkUpdate("T306_SDKANDRIODCZ", "1.2.2", new ResultCallback() {
            @Override public void onComplete(Object t) { }
            @Override public void onFail(Object t) { }
        });
        SdkPageHost.idle(1000);

        PageManager.go(new SettingAboutUsPage());
        SdkPageHost.idle(1000);
        assertEquals("更新", SdkPageHost.text(main, "btn_version_update"));
        SdkPageHost.click(main, "btn_version_update");
        assertEquals("新增城市限行", SdkPageHost.text(main, "textView"));
        SdkPageHost.click(SdkPageHost.root(main), "立即更新");
        SdkPageHost.idle(1000);
        assertEquals(3, new File(StoragePaths.getBasePath() + "/download/T306_SDKANDRIODCZ.apk").length());
    }
}
