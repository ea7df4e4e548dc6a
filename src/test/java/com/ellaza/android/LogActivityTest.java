package com.ellaza.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.android.config.DebugPrefs;
import com.ellaza.android.mapbarmap.log.Log;
import com.fenmerex.navi.SdkPageHost;
import com.welvivik.nav.debug.DebugActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L3: LogActivity marks the log for the SDK's next start, which turns the SDK's log on; the nav module's DebugActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void logFlagTurnsOnTheSdkLogAtItsStart() throws Exception {
        // started by its exported entry in a fresh app process, the SDK not yet started
        Activity log = Robolectric.buildActivity(LogActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(), LogActivity.class.getName())).setup().get();
        assertTrue(log.isFinishing());
        assertTrue(DebugPrefs.needInitLog.get());
        assertFalse(Log.isLoggable());

        // the SDK's next start, as a host app runs it (a temp folder as the data path)
        SdkPageHost.init();
        assertTrue(Log.isLoggable());

        assertFalse(Robolectric.buildActivity(DebugActivity.class).setup().get().isFinishing());
    }
}
