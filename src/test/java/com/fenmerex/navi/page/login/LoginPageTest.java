package com.fenmerex.navi.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.util.device.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/** The SDK's login page, behind the gate: a wrong password is refused, the right one logs in and leads on to the map. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() {
        ProductServer.Account a = new ProductServer.Account();
        a.mobile = "13800000001";
        a.password = "abc123";
        host.server.accounts.add(a);
    }

    @Test
    public void passwordLoginLeadsToTheMap() throws Exception {
        Activity main = host.open(() -> PageManager.go(new LoginPage()));
        ((EditText) SdkPageHost.view(main, "edt_username")).setText("13800000001");
        ((EditText) SdkPageHost.view(main, "edt_pwd")).setText("wrong");
        SdkPageHost.click(main, "btn_login");
        assertEquals("用户名或密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(UserSession.getInstance().isLoggedIn());

        ((EditText) SdkPageHost.view(main, "edt_pwd")).setText("abc123");
        SdkPageHost.click(main, "btn_login");
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The follow-us dialog comes first on a first login; leaving it goes on to the map.
        SdkPageHost.click(main, "btn_back");
        assertEquals(BrowseMapPage.class, SdkPageHost.page());
        assertEquals("13800000001", main.getSharedPreferences("login", Context.MODE_PRIVATE).getString("phone", ""));
    }
}
