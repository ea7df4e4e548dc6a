package com.welvivik.mvvm.module.mine;

import static com.welvivik.mvvm.Screens.click;
import static com.welvivik.mvvm.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.fenmerex.sdk.FDNaviController;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.main.MainActivity;
import com.welvivik.nav.FDNavUtils;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen starts the navigation SDK through FDNavUtils; its project authorization is
 * refused by the server, so the pages that "my navigation" (from the mine tab) opens through
 * FDNavUtils answer that the SDK is not authorized.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNavActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting("13900000005");

    @Test
    public void navigationPagesMeetTheSdkGate() throws Exception {
        // the user allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && !(FDNavUtils.isNavInited()
                && FDNaviController.getInstance().getAuthState() == FDNaviController.FDAuthStates.FDAuthStates_DISENABLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(FDNaviController.FDAuthStates.FDAuthStates_DISENABLE, FDNaviController.getInstance().getAuthState());

        main.findViewById(R.id.tab_mine).performClick();
        click(main.getWindow().getDecorView(), "我的导航");
        Activity myNav = started(main);
        assertEquals(MyNavActivity.class, myNav.getClass());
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
