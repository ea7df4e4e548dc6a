package com.fenmerex.navi.page.system;

import static com.fenmerex.navi.SdkPageHost.click;
import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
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

/** On the first start the SDK shows the navigation guide, the start warning, then the map guide, page by page. */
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

        // 同意 answers a finger only once the warning is scrolled to its end; it then enables 进入地图
        tap(a, SdkPageHost.find(a.getWindow().getDecorView(), "同意"));
        assertFalse(view(a, "btn_go_map").isEnabled());
        View text = view(a, "scroll");
        int[] at = new int[2];
        text.getLocationInWindow(at);
        for (int i = 0; i < 3; i++) drag(a, at[0] + text.getWidth() / 2f, at[1] + text.getHeight() - 10, at[1] + 10);
        tap(a, SdkPageHost.find(a.getWindow().getDecorView(), "同意"));
        assertTrue(view(a, "btn_go_map").isEnabled());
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

    private static void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        drag(a, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A finger put down at (x, fromY) in the window, moved slowly to toY and lifted there. */
    private static void drag(Activity a, float x, float fromY, float toY) {
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(0, i * 200L, action, x, fromY + (toY - fromY) * Math.min(i, 10) / 10, 0);
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        SdkPageHost.idle(500);
    }
}
