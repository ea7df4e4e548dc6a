package com.fenmerex.navi.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fenmerex.navi.page.PageHost;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.device.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/**
 * N18: a forgotten password, behind the gate: the image captcha the server drew must be typed before
 * the SMS goes out, the SMS code opens the new-password page, and the new password then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePwdPageTest {
    private static final String PHONE = "13800000001";
    private ProductServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        ProductServer.Account a = new ProductServer.Account();
        a.mobile = PHONE;
        a.password = "abc123";
        server.accounts.add(a);
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void retrievedPasswordLogsIn() throws Exception {
        Activity main = PageHost.open(LoginPage.class, false);
        PageHost.click(main, "tv_forget");
        PageHost.type(main, "edt_phone", PHONE);
        PageHost.settle(1000);
        String captcha = server.captchas.get(PHONE);
        PageHost.type(main, "edt_captcha", captcha.equals("0000") ? "1111" : "0000");
        PageHost.click(main, "tv_code");
        assertNull(server.smsCode(PHONE));

        PageHost.type(main, "edt_captcha", captcha);
        PageHost.click(main, "tv_code");
        PageHost.type(main, "edt_code", server.smsCode(PHONE));
        PageHost.click(main, "btn_commit");
        assertEquals(RetrieveNewPwdPage.class, PageHost.page());
        PageHost.type(main, "edt_pwd", "new999");
        PageHost.type(main, "edt_pwd2", "new999");
        PageHost.click(main, "btn_commit");
        assertEquals(SettingMainPage.class, PageHost.page());

        PageHost.click(main, "tv_username");
        assertEquals(LoginPage.class, PageHost.page());
        PageHost.type(main, "edt_username", PHONE);
        PageHost.type(main, "edt_pwd", "abc123");
        PageHost.click(main, "btn_login");
        assertEquals("用户名或密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        PageHost.type(main, "edt_pwd", "new999");
        PageHost.click(main, "btn_login");
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
