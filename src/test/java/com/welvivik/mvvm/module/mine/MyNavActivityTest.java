package com.welvivik.mvvm.module.mine;

import static com.welvivik.mvvm.Screens.click;
import static com.welvivik.mvvm.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.fenmerex.sdk.FDNaviController;
import com.welvivik.mvvm.Screens;
import com.welvivik.mvvm.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/**
 * T12: the main screen starts the navigation SDK through FDNavUtils; its project authorization is
 * refused by the server, so the pages that "my navigation" opens through FDNavUtils answer that the
 * SDK is not authorized.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNavActivityTest {
    private ProductServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
        Screens.login(server, "13900000005");
        // the user allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void navigationPagesMeetTheSdkGate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && FDNaviController.getInstance().getAuthState() != FDNaviController.FDAuthStates.FDAuthStates_DISENABLE; i++) {
            idle();
        }
        assertEquals(FDNaviController.FDAuthStates.FDAuthStates_DISENABLE, FDNaviController.getInstance().getAuthState());

        MyNavActivity myNav = Robolectric.buildActivity(MyNavActivity.class).setup().get();
        click(myNav.getWindow().getDecorView(), "导航设置");
        assertEquals("sdk未授权", shownToast());
        ShadowToast.reset();
        click(myNav.getWindow().getDecorView(), "收藏夹");
        assertEquals("sdk未授权", shownToast());
    }

    /** the SDK's toasts carry their own text view */
    private static String shownToast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
