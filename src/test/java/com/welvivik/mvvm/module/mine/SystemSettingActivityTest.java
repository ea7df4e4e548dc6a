package com.welvivik.mvvm.module.mine;

import static com.welvivik.mvvm.Screens.click;
import static com.welvivik.mvvm.Screens.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.UpdateDialogActivity;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.Screens;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.main.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ProductServer;

/** The trucker app's settings find the published release, download it and hand it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting("13900000001");

    @Test
    public void checkDownloadAndInstall() throws Exception {
        trucker.server.publish(RuntimeEnvironment.getApplication().getPackageName(), 10300, "1.3.0", "新增车辆监控", new byte[] {1, 2, 3});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        click(main.getWindow().getDecorView(), "设置");
        Activity settings = started(main);
        click(settings.getWindow().getDecorView(), "版本更新");
        TruckerTesting.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity update = started(settings);
        assertEquals(UpdateDialogActivity.class, update.getClass());
        assertTrue(Screens.texts(Screens.dialog()).contains("新增车辆监控"));
        click(Screens.dialog(), "立即更新");
        TruckerTesting.waitFor(update::isFinishing);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(update.getExternalCacheDir() != null ? update.getExternalCacheDir() : update.getCacheDir(), "update_10300.apk");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void missingPackageIsNotInstalled() throws Exception {
        // the offered release's package is not on the server: it answers 404
        AppInfo info = new AppInfo();
        info.versionCode = 10300;
        info.downloadUrl = "http://127.0.0.1:" + ProductServer.PORT + "/v1/client/getFdnaviAPK?projectName=none";
        Activity update = Robolectric.buildActivity(UpdateDialogActivity.class, new Intent().putExtra("appInfo", info)).setup().get();
        click(Screens.dialog(), "立即更新");
        TruckerTesting.waitFor(update::isFinishing);
        assertNull(shadowOf(update).getNextStartedActivity());
    }
}
