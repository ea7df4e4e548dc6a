package com.fenmerex.navi.page.route;

import static com.fenmerex.navi.SdkPageHost.poi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.map.MapRenderer;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.weather.WeatherInfo;
import com.fenmerex.navi.util.weather.WeatherManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Route planning as presentRoutePlanViewWithOptions opens it (the point lists that
 * FDNaviController builds): a start and four destinations give a route through them; with two, the
 * via point is named alone and the route browse opens from a section's sub-item (expanded, then
 * tapped) and frames each section on the map; no option opens the route manager from my position.
 * Route browse covers the route page, which comes back as it was. 探路 shows the drive along the
 * route: its map button enters the route overview and, pressed again, leaves it; leaving the SDK
 * before a GPS fix stops its searching dots, and so does leaving the app until it is back. A city's
 * weather popup on the route map takes the tap given to it. From 23:45 on, the departure time's
 * first day after "now" is the next one, from 00:00.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteMethodPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    private static void openMethod(Poi... points) {
        ArrayList<Poi> list = new ArrayList<>(Arrays.asList(points));
        while (list.size() < 5) list.add(1, null);
        RouteMethodPage page = new RouteMethodPage();
        page.getPageData().setPoiList(list);
        PageManager.go(page);
    }

    @Test
    public void planRoutes() throws Exception {
        Poi start = poi("上海市政府", 12147381, 3123041);
        Activity a = host.open(() -> openMethod(start, poi("上海市政府2", 12167381, 3143041), poi("上海市政府3", 12187381, 3163041),
                poi("上海市政府4", 12149381, 3124041), poi("上海市政府5", 12168381, 3143041)));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("上海市政府5",
                "途经3个地点：上海市政府2;上海市政府3;上海市政府4", "2小时23分钟   143公里")));

        SdkPageHost.back(a);
        host.reopen(() -> openMethod(start, poi("上海市政府2", 12167381, 3143041), poi("上海市政府3", 12187381, 3163041)));
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("上海市政府2", "59分钟   58公里")) && !texts.contains(";上海市政府2"));
        host.click("上海市政府2, 行驶29.2公里");
        host.click("行驶29248米到达上海市政府2");
        assertTrue(PageManager.getTarget() instanceof RouteBrowsePage);
        assertEquals("行驶29248米到达上海市政府2", SdkPageHost.text(a, "tv_road"));
        // The map frames the leg shown: its ends are in view, the other leg's far end is not.
        MapRenderer map = MapManager.getInstance().getMapRenderer();
        Point third = new Point(12187381, 3163041);
        assertTrue(map.isPointVisible(start.getPoint()) && !map.isPointVisible(third));
        SdkPageHost.click(a, "btn_next");
        assertTrue(SdkPageHost.text(a, "tv_road"), SdkPageHost.text(a, "tv_road").endsWith("到达上海市政府3"));
        assertTrue(map.isPointVisible(third) && !map.isPointVisible(start.getPoint()));

        host.reopen(() -> {
            ArrayList<Poi> mine = new ArrayList<>(Arrays.asList(LocationController.getInstance().getCurrentPoi(), null, null, null, null));
            RouteManagerPage manager = new RouteManagerPage();
            manager.getPageData().setPoiArrayList(mine);
            PageManager.go(manager);
        });
        assertTrue(PageManager.getTarget() instanceof RouteManagerPage);
        assertTrue(host.texts().toString(), host.texts().contains("我的位置"));
    }

    @Test
    public void browseCoversRoutePage() throws Exception {
        Activity a = host.open(() -> openMethod(poi("深圳盐田港", 11427000, 2258000), poi("惠州物流园", 11441600, 2311000),
                poi("河源货运站", 11470000, 2374000)));
        List<String> route = host.texts();
        host.click("惠州物流园, 行驶60.8公里");
        host.click("行驶60803米到达惠州物流园");
        // Over the map only the browse page's own controls show, none of the route page's.
        assertEquals(Arrays.asList("返回", "行驶60803米到达惠州物流园", "放大", "缩小", "定位", "路况", "上一段", "下一段"), host.texts());
        SdkPageHost.back(a);
        assertEquals(route, host.texts());
        host.click("工具");
        assertTrue(host.texts().toString(), host.texts().contains("沿途搜索"));
    }

    @Test
    public void weatherPopupTakesItsTap() throws Exception {
        host.open(() -> openMethod(poi("深圳盐田港", 11427000, 2258000), poi("惠州物流园", 11441600, 2311000)));
        WeatherManager2.PointWeather city = WeatherManager2.getInstance().new PointWeather();
        city.point = new Point(11441600, 2311000);
        city.weather = new WeatherInfo();
        // as the route page does when the city's weather mark is tapped
        MapPopupController.getInstance().showOverlay(RouteOverlayManager2.getInstance().new WeatherItem(city));
        assertTrue(MapPopupController.getInstance().overlayPopup.getView().performClick());
    }

    @Test
    public void departAfterQuarterToMidnight() throws Exception {
        Activity a = host.open(() -> openMethod(poi("深圳盐田港", 11427000, 2258000), poi("惠州物流园", 11441600, 2311000)));
        TimeZone zone = TimeZone.getDefault();
        // the phone's clock reads 23:50
        long day = 24 * 3600_000L, offset = Math.floorMod(23 * 3600_000L + 50 * 60_000L - Calendar.getInstance().getTimeInMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "23:50"));
        try {
            host.click("出发时间");
            // a slow drag up by one row takes the day wheel from "now" to the next entry
            View days = SdkPageHost.view(a, "loopView_day");
            float row = days.getHeight() / 3f;
            long t = SystemClock.uptimeMillis();
            days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
            days.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 0.8f * row, 0));
            days.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 0.8f * row, 0));
            SdkPageHost.click(a, "btn_wheel_ok");
            Calendar next = Calendar.getInstance();
            next.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(String.format("%d年%02d月%02d日 00:00", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1,
                    next.get(Calendar.DAY_OF_MONTH)), SdkPageHost.text(a, "tv_route_plan_time"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void explore() throws Exception {
        Activity a = host.open(() -> openMethod(poi("深圳盐田港", 11427000, 2258000), poi("惠州物流园", 11441600, 2311000)));
        host.click("探路");
        host.click("地图");
        assertEquals(R.drawable.fdnavi_fdmap_btn_map_path_overview_x, shadowOf(SdkPageHost.view(a, "btn_map_overview").getBackground()).getCreatedFromResId());
        host.click("地图");
        assertEquals(R.drawable.fdnavi_fdmap_btn_map_path_overview, shadowOf(SdkPageHost.view(a, "btn_map_overview").getBackground()).getCreatedFromResId());
        host.close();
        Thread.sleep(600);
        SdkPageHost.idle(500);
    }

    @Test
    public void exploreDotsRestWhileAppLeft() throws Exception {
        MainActivity a = host.open(() -> openMethod(poi("深圳盐田港", 11427000, 2258000), poi("惠州物流园", 11441600, 2311000)));
        host.click("探路");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        a.onPause();
        instrumentation.callActivityOnStop(a);
        SdkPageHost.idle(100);
        String dots = SdkPageHost.text(a, "tv_gps");
        Thread.sleep(700);
        SdkPageHost.idle(100);
        assertEquals(dots, SdkPageHost.text(a, "tv_gps"));
        instrumentation.callActivityOnRestart(a);
        instrumentation.callActivityOnStart(a);
        instrumentation.callActivityOnResume(a);
        SdkPageHost.idle(100);
        dots = SdkPageHost.text(a, "tv_gps");
        Thread.sleep(700);
        SdkPageHost.idle(100);
        assertNotEquals(dots, SdkPageHost.text(a, "tv_gps"));
    }
}
