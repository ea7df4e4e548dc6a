package com.fenmerex.navi.page.map;

import static com.fenmerex.navi.SdkPageHost.poi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.navi.NaviSession;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.utils.RouteUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Simulated guidance along a planned route (started as the route details' simulate button
 * does): the simulation page shows the route's remaining distance and time and the road ahead, both
 * fall as the car drives, and the drive ends at the destination. Then guidance from the route
 * page's navigation button; the user ends it and leaves, and the next start offers to continue to
 * the last destination, which guidance then does. A drive's traffic bar is let go once the next
 * drive builds its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulationMapPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void simulateThenGuideAndContinue() throws Exception {
        Activity a = host.open(() -> {
            RouteMethodPage page = new RouteMethodPage();
            page.getPageData().setPoiList(new ArrayList<>(Arrays.asList(poi("上海市政府", 12147381, 3123041), null, null,
                    null, poi("上海市政府2", 12167381, 3143041))));
            PageManager.go(page);
        });
        assertTrue(host.texts().toString(), host.texts().contains("30分钟   29公里"));
        // The route's tools open their side panel with the searches along the route.
        host.click("工具");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("沿途搜索", "加油站", "安全呼叫")));
        NaviManager.getInstance().startSimulation(1.0f);
        PageManager.go(new SimulationMapPage());
        SdkPageHost.idle(3000);
        assertTrue(PageManager.getTarget() instanceof SimulationMapPage);
        assertTrue(NaviStatus.SIMULATING.isActive());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("上海市政府2", "剩余29公里，30分钟")));
        // The map button frames the route: 取消 takes its place and gives the following map back.
        host.click("地图");
        assertTrue(host.texts().toString(), host.texts().contains("取消") && !host.texts().contains("地图"));
        host.click("取消");
        assertTrue(host.texts().toString(), host.texts().contains("地图") && !host.texts().contains("取消"));

        // 29 km at the low speed (60 km/h) take about half an hour: 10 minutes on, 10 km less remain and the time falls with them.
        SdkPageHost.idle(10 * 60 * 1000);
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.matches("剩余19公里，(19|20)分钟")));
        SdkPageHost.idle(21 * 60 * 1000);
        assertFalse(NaviStatus.SIMULATING.isActive());
        assertTrue(PageManager.getTarget() instanceof RouteMethodPage);

        host.click("开始导航");
        assertTrue(PageManager.getTarget() instanceof GuideMapPage);
        assertTrue(NaviStatus.REAL_NAVI.isActive());
        assertTrue(host.texts().toString(), host.texts().contains("剩余29公里，30分钟"));
        host.click("退出导航");
        SdkPageHost.click(a, "end_navigation");
        assertFalse(NaviStatus.NAVIGATING.isActive());
        host.close();

        a = host.open(() -> RouteUtils.getInstance().openBrowseMap());
        View dialog = SdkPageHost.root(a);
        assertTrue(SdkPageHost.texts(dialog).toString(), SdkPageHost.texts(dialog).contains("是否继续上次导航?\n目的地：上海市政府2"));
        SdkPageHost.find(dialog, "确定").performClick();
        SdkPageHost.idle(2000);
        assertTrue(PageManager.getTarget() instanceof GuideMapPage);
        assertTrue(NaviStatus.REAL_NAVI.isActive());
        assertEquals(new Point(12167381, 3143041), NaviSession.getInstance().getRoute().getLastShapePoint());
    }

    @Test
    public void trafficBarLetGoByTheNextDrive() throws Exception {
        Activity a = host.open(() -> {
            RouteMethodPage page = new RouteMethodPage();
            page.getPageData().setPoiList(new ArrayList<>(Arrays.asList(poi("上海市政府", 12147381, 3123041), null, null,
                    null, poi("上海市政府2", 12167381, 3143041))));
            PageManager.go(page);
        });
        WeakReference<Drawable> bar = null;
        for (int drive = 0; drive < 2; drive++) {
            NaviManager.getInstance().startSimulation(1.0f);
            PageManager.go(new SimulationMapPage());
            SdkPageHost.idle(3000);
            if (bar == null) bar = new WeakReference<>(SdkPageHost.view(a, "view_tmc_route_line").getBackground());
            SdkPageHost.back(a);
            assertTrue(PageManager.getTarget() instanceof RouteMethodPage);
        }
        for (int i = 0; i < 10 && bar.get() != null; i++) {
            System.gc();
            Thread.sleep(100);
        }
        assertNull(bar.get());
    }
}
