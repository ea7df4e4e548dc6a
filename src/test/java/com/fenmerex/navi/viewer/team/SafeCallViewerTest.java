package com.fenmerex.navi.viewer.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.other.SafetyCallPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ProductServer;

/**
 * N26: behind the gate, the safety call page (opened as the map's tools open it) lists the
 * emergency numbers, and a tap dials one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SafeCallViewerTest {
    private ProductServer server;
    private final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        host.close();
        server.stop();
    }

    @Test
    public void tapNumberDialsIt() throws Exception {
        host.open(() -> PageManager.go(new SafetyCallPage()));
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof SafetyCallPage);
        assertTrue(host.texts().contains("交通事故"));

        host.click("122");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:122", dial.getDataString());
    }
}
