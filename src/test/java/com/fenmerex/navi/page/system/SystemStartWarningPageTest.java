package com.fenmerex.navi.page.system;

import static com.fenmerex.navi.SdkPageHost.click;
import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ellaza.android.account.SystemGuideHelpTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.setting.SettingMainPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** N19: on the first start the SDK shows the navigation guide, the start warning, then the map guide, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SystemStartWarningPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void firstStartWarningThenGuide() throws Exception {
        Activity a = host.open(() -> PageManager.go(new SettingMainPage()), true);
        // A new version's navigation guide comes first; 下一步 on its last page closes it.
        assertEquals(SystemNavigationGuidePage.class, page());
        ViewPager pager = (ViewPager) view(a, "guide");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        SdkPageHost.idle(500);
        assertEquals(View.VISIBLE, view(a, "btn_next").getVisibility());
        click(a, "btn_next");
        assertEquals(SystemStartWarningPage.class, page());

        host.click("同意");
        host.click("进入地图");
        assertFalse(AppPreferences.firstStart93.get());
        assertEquals(SystemGuideHelpPage.class, page());
        assertFalse(AppPreferences.firstStartMap.get());

        for (int i = 0; i < 4; i++) click(a, "btn_right");
        assertEquals(View.GONE, view(a, "btn_right").getVisibility());
        assertEquals(View.VISIBLE, view(a, "btn_know").getVisibility());
        click(a, "btn_know");
        assertTrue(page().getName(), ViewerRegistry.getInstance().getTask(SystemGuideHelpTask.class).getState()
                == ViewerRegistry.TaskState.FINISHED);
        assertEquals(SettingMainPage.class, page());
    }
}
