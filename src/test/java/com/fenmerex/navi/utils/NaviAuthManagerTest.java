package com.fenmerex.navi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.fenmerex.demo.DemoActivity;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviController.FDAuthStates;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The init's project authorization is refused by the server, and the SDK's gate then blocks the facade. */
@RunWith(RobolectricTestRunner.class)
public class NaviAuthManagerTest {
    @Rule public final SdkPageHost host = new SdkPageHost();
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void refusedAuthorizationBlocksTheFacade() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        FDNavimanager.getInstance().init(demo, dir.getRoot().getPath(), "abc", "", "",
                SdkPageHost.TOKEN, null);
        // NaviApiKeyInitTask asks client/getProjectAuth; the reply comes back on the main thread.
        SdkPageHost.waitFor(() -> FDNaviController.getInstance().getAuthState() == FDAuthStates.FDAuthStates_DISENABLE);
        assertEquals(FDAuthStates.FDAuthStates_DISENABLE, FDNaviController.getInstance().getAuthState());

        FDNavimanager.getInstance().goNaviPage(demo);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(demo).getNextStartedActivity());
        assertEquals("sdk未授权", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
