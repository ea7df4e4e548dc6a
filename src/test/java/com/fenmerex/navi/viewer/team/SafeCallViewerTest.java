package com.fenmerex.navi.viewer.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.other.SafetyCallPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Behind the gate, the safety call page (opened as the map's tools open it) lists the
 * emergency numbers, and a tap dials one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SafeCallViewerTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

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
