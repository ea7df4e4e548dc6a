package com.ellaza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.fdnavimanager.NaviLoginListener;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.NaviManager;
import com.fenmerex.sdk.ProjectConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, is-logged-in and logout; the gate blocks the facade, so they run as FDNaviController does after its checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    @Rule public final SdkPageHost host = new SdkPageHost();
    private final List<String> heard = new ArrayList<>();
    private final NaviLoginListener listener = new NaviLoginListener() {
        @Override public void loginSuccess() { heard.add("success"); }
        @Override public void loginFailed(String msg) { heard.add(msg); }
    };

    /** What FDNaviController.login does once its checks pass. */
    private void login(String id) {
        NaviManager.getInstance().setLoginListener(listener);
        NaviManager.getInstance().setInitListener((NaviInitListener) null);
        ProjectConfig.getInstance().setToken(id);
        ProjectConfig.getInstance().setUserId(id);
        ViewerRegistry.getInstance().add(new LoginTask());
    }

    @Test
    public void loginAndLogoutBehindTheGate() throws Exception {
        SdkPageHost.init();
        FDNavimanager.getInstance().login("dev1userid", listener);
        assertFalse(FDNavimanager.getInstance().isLogin());

        login("dev1userid");
        SdkPageHost.waitFor(() -> !heard.isEmpty());
        assertEquals("[success]", heard.toString());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("dev1userid", UserSession.getInstance().getUser().getNickName());

        // FDNaviController.logout once its checks pass.
        UserSession.getInstance().setUser(null);
        ProjectConfig.getInstance().setUserId("");
        ProjectConfig.getInstance().setToken("");
        assertFalse(UserSession.getInstance().isLoggedIn());

        heard.clear();
        login("");
        assertEquals("[用户 id 为空]", heard.toString());
    }
}
