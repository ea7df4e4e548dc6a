package com.fenmerex.navi.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmerex.navi.page.PageHost;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.util.device.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/** N18: the SDK's login page, behind the gate: a wrong password is refused, the right one logs in and leads on to the map. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    private ProductServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        ProductServer.Account a = new ProductServer.Account();
        a.mobile = "13800000001";
        a.password = "abc123";
        server.accounts.add(a);
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginLeadsToTheMap() throws Exception {
        Activity main = PageHost.open(LoginPage.class, false);
        ((EditText) PageHost.view(main, "edt_username")).setText("13800000001");
        ((EditText) PageHost.view(main, "edt_pwd")).setText("wrong");
        PageHost.click(main, "btn_login");
        assertEquals("用户名或密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(UserSession.getInstance().isLoggedIn());

        ((EditText) PageHost.view(main, "edt_pwd")).setText("abc123");
        PageHost.click(main, "btn_login");
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The follow-us dialog comes first on a first login; leaving it goes on to the map.
        PageHost.click(main, "btn_back");
        assertEquals(BrowseMapPage.class, PageHost.page());
        assertEquals("13800000001", main.getSharedPreferences("login", Context.MODE_PRIVATE).getString("phone", ""));
    }
}
