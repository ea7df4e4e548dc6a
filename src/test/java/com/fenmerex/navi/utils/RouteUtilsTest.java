package com.fenmerex.navi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.ellaza.android.config.LastNaviPrefs;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.navi.NaviSession;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.map.GuideMapPage;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Quick navigation (quickNavi opens the map with the destination, as FDNaviController does
 * after its checks): the route to it is calculated and guidance starts on the guide page; with a
 * GPS fix of the device on the way, the page shows the rest of the route from there (a fix the app
 * refuses moves nothing). Once that guidance has ended, the next quick navi starts at the device.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteUtilsTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    private static void quickNavi(Poi destination) {
        LastNaviPrefs.clearLastNaviState();
        RouteUtils.getInstance().openBrowseMapWithPoi(destination);
    }

    private static void gpsFix(double lon, double lat, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setSpeed(speed);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        SdkPageHost.idle(2000);
    }

    @Test
    public void quickNaviStartsGuidance() throws Exception {
        Poi destination = new Poi();
        destination.setName("上海市政府2");
        destination.setLat(3143041);
        destination.setLon(12167381);
        host.open(() -> quickNavi(destination));
        assertTrue(PageManager.getTarget() instanceof GuideMapPage);
        assertTrue(NaviStatus.NAVIGATING.isActive());
        Point start = NaviSession.getInstance().getRoute().getFirstShapePoint();
        assertEquals(destination.getPoint(), NaviSession.getInstance().getRoute().getLastShapePoint());
        assertTrue(host.texts().toString(), host.texts().contains("剩余1056公里，17小时36分钟"));

        // A GPS fix of the device halfway along the (straight) route from my position.
        gpsFix((start.x + destination.getLon()) / 2e5, (start.y + destination.getLat()) / 2e5, 0);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("剩余528公里，8小时48分钟", "GPS信号强")));
        // A fix further on that the app refuses (a negative speed) does not move the guidance.
        gpsFix((start.x + 3 * destination.getLon()) / 4e5, (start.y + 3 * destination.getLat()) / 4e5, -1);
        assertTrue(host.texts().toString(), host.texts().contains("剩余528公里，8小时48分钟"));

        // The page host starts again while guiding and the guidance goes on; ended there, the next
        // quick navi starts at the device, not where the first one started.
        host.close();
        Activity a = host.open(() -> RouteUtils.getInstance().openBrowseMap());
        assertTrue(host.texts().toString(), host.texts().contains("剩余528公里，8小时48分钟"));
        host.click("退出导航");
        SdkPageHost.click(a, "end_navigation");
        host.close();
        host.open(() -> quickNavi(SdkPageHost.poi("北京首都机场", 11661000, 4006000)));
        assertTrue(host.texts().toString(), host.texts().contains("剩余533公里，8小时53分钟"));
    }
}
