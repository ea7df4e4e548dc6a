package com.fenmerex.navi.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.device.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/**
 * A forgotten password, behind the gate: the image captcha the server drew must be typed before
 * the SMS goes out, the SMS code opens the new-password page, and the new password then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePwdPageTest {
    private static final String PHONE = "13800000001";
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() {
        ProductServer.Account a = new ProductServer.Account();
        a.mobile = PHONE;
        a.password = "abc123";
        host.server.accounts.add(a);
    }

    @Test
    public void retrievedPasswordLogsIn() throws Exception {
        Activity main = host.open(() -> PageManager.go(new LoginPage()));
        host.click("忘记密码");
        SdkPageHost.type(main, "edt_phone", PHONE);
        SdkPageHost.idle(1000);
        String captcha = host.server.captchas.get(PHONE);
        SdkPageHost.type(main, "edt_captcha", captcha.equals("0000") ? "1111" : "0000");
        host.click("获取验证码");
        assertNull(host.server.smsCode(PHONE));

        SdkPageHost.type(main, "edt_captcha", captcha);
        host.click("获取验证码");
        SdkPageHost.type(main, "edt_code", host.server.smsCode(PHONE));
        SdkPageHost.click(main, "btn_commit");
        assertEquals(RetrieveNewPwdPage.class, SdkPageHost.page());
        SdkPageHost.type(main, "edt_pwd", "new999");
        SdkPageHost.type(main, "edt_pwd2", "new999");
        SdkPageHost.click(main, "btn_commit");
        assertEquals(SettingMainPage.class, SdkPageHost.page());

        SdkPageHost.click(main, "tv_username");
        assertEquals(LoginPage.class, SdkPageHost.page());
        SdkPageHost.type(main, "edt_username", PHONE);
        SdkPageHost.type(main, "edt_pwd", "abc123");
        SdkPageHost.click(main, "btn_login");
        assertEquals("用户名或密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        SdkPageHost.type(main, "edt_pwd", "new999");
        SdkPageHost.click(main, "btn_login");
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
