package com.fenmerex.navi.page.setting;

import static com.fenmerex.navi.SdkPageHost.back;
import static com.fenmerex.navi.SdkPageHost.click;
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

/** N9: the settings the SDK opens (kFDSettingViewType_settingsMain) lead to their pages; terms and privacy show their texts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingMainPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void settingsLeadToNavigationMapSystemAndAbout() throws Exception {
        Activity a = host.open(() -> PageManager.go(new SettingMainPage()));
        assertEquals(SettingMainPage.class, page());

        click(a, "btn_navigation_setting");
        assertEquals(NavigationSettingPage.class, page());
        click(a, "btn_allow_percent_decrease");
        assertEquals("99", text(a, "txt_allow_percent"));
        click(a, "btn_view_navi_voice");
        assertEquals(NaviVoiceOptimizePage.class, page());
        back(a);
        back(a);

        click(a, "btn_map_setting");
        assertEquals(MapSettingPage.class, page());
        back(a);
        click(a, "btn_system_setting");
        assertEquals(SystemSettingPage.class, page());
        back(a);

        click(a, "btn_about_setting");
        assertEquals("T308_1.0.1.4.0", text(a, "txt_about_soft_version"));
        click(a, "btn_setting_about_service_terms");
        assertEquals(SettingTermsOfServicePage.class, page());
        assertTrue(host.texts().toString(), host.texts().get(1).startsWith("欢迎使用本软件。"));
        back(a);
        click(a, "btn_setting_about_privacy_policy");
        assertEquals(SettingPrivacyPolicyPage.class, page());
        assertEquals("隐私政策", host.texts().get(0));
        assertTrue(host.texts().get(1).contains("未经您的同意，我们不会向第三方提供您的个人信息"));
    }
}
