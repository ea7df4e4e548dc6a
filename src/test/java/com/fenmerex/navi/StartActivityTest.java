package com.fenmerex.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.fenmerex.navi.page.map.BrowseMapPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Outside calls while the SDK runs: another app reads the navigation state from the provider, then launches the SDK by its start intent. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final Uri NAVI_STATE = Uri.parse("content://com.ellaza.android.mapbarmap.NaviProvider/navi");
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void outsideAppReadsStateAndLaunches() throws Exception {
        // Before the SDK has shown its map the provider answers nothing.
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(NAVI_STATE, null, null, null, null));
        host.open(() -> PageManager.go(new BrowseMapPage()));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(NAVI_STATE, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("0", c.getString(c.getColumnIndex("navi_state")));
        }

        Intent launch = new Intent().setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName())
                .putExtra("TRUCK_LICENCE", "沪A12345");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertTrue(start.isFinishing());
        // The plate is a valid one and is not reported invalid.
        assertFalse(ShadowLog.getLogsForTag("OutNaviController").stream().anyMatch(l -> l.msg.equals("车牌号无效")));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GlobalUtil.getIsOneKeyNavi());
    }
}
