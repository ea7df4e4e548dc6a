package com.fenmerex.fdnavimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;

import com.ellaza.android.global.MapGlobals;
import com.fenmerex.demo.DemoActivity;
import com.fenmerex.navi.SdkPageHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's init from its example host, with the failure codes on bad input. */
@RunWith(RobolectricTestRunner.class)
public class FDNavimanagerTest {
    @Rule public final SdkPageHost host = new SdkPageHost();
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private final NaviInitListener listener = new NaviInitListener() {
        @Override public void initStart() { events.add("start"); }
        @Override public void initSuccess() { events.add("success"); }
        @Override public void initFailed(int code, String msg) { events.add(code + " " + msg); }
    };

    /** As DemoActivity inits, with the test's own folder as the data path. */
    private void init(DemoActivity demo, String path) {
        FDNavimanager.getInstance().init(demo, path, "abc", "", "", SdkPageHost.TOKEN, listener);
    }

    @Test
    public void initRunsItsTaskChainToTheEnd() {
        // Without the permissions the host asks for them and the SDK refuses to start.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        init(demo, dir.getRoot().getPath());
        assertEquals("[start, 3 没有权限]", events.toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        events.clear();
        init(demo, "");
        init(demo, dir.getRoot().getPath() + "/absent");
        assertEquals("[start, 2 路径或目录名不能为空, start, 4 路径无效]", events.toString());

        events.clear();
        init(demo, dir.getRoot().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FDNavimanager.getInstance().isInited());
        assertTrue(new java.io.File(dir.getRoot(), "abc").isDirectory());
        assertNotNull(MapGlobals.mapView);
        assertEquals(demo.findViewById(android.R.id.content), MapGlobals.mapView.getParent());

        init(demo, dir.getRoot().getPath());
        assertEquals("[start, 5 不能重复初始化]", events.toString());
    }
}
