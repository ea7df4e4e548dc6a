package com.fenmerex.navi.page.setting;

import static com.fenmerex.navi.SdkPageHost.back;
import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings the SDK opens (kFDSettingViewType_settingsMain) lead to their pages; terms and privacy show their texts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingMainPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void settingsLeadToNavigationMapSystemAndAbout() throws Exception {
        Activity a = host.open(() -> PageManager.go(new SettingMainPage()));
        assertEquals(SettingMainPage.class, page());

        host.click("导航设置");
        assertEquals(NavigationSettingPage.class, page());
        host.click("减少");
        assertEquals("99", text(a, "txt_allow_percent"));
        host.click("导航声音");
        assertEquals(NaviVoiceOptimizePage.class, page());
        back(a);
        back(a);

        host.click("地图设置");
        assertEquals(MapSettingPage.class, page());
        back(a);
        host.click("系统设置");
        assertEquals(SystemSettingPage.class, page());
        back(a);

        host.click("关于");
        assertEquals("T308_1.0.1.4.0", text(a, "txt_about_soft_version"));
        host.click("服务协议");
        assertEquals(SettingTermsOfServicePage.class, page());
        assertTrue(host.texts().toString(), host.texts().get(2).startsWith("欢迎使用本软件。"));
        back(a);
        host.click("隐私政策");
        assertEquals(SettingPrivacyPolicyPage.class, page());
        assertEquals("隐私政策", host.texts().get(1));
        assertTrue(host.texts().get(2).contains("未经您的同意，我们不会向第三方提供您的个人信息"));
    }
}
