package com.fenmerex.navi.page.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.map.ShadowMapRenderer;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.util.theme.ThemeManager;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.RouteUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main map page (goNaviPage opens it with openBrowseMap): zoom, locate and tap a POI. */
@RunWith(RobolectricTestRunner.class)
public class BrowseMapPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void browseZoomAndLocate() throws Exception {
        host.open(() -> RouteUtils.getInstance().openBrowseMap());
        assertTrue(PageManager.getTarget() instanceof BrowseMapPage);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("定位", "路线", "放大", "缩小", "搜索")));

        // The buttons step whole zoom levels.
        int zoom = (int) MapManager.getInstance().getMapRenderer().getZoomLevel();
        host.click("放大");
        assertEquals(zoom + 1, MapManager.getInstance().getMapRenderer().getZoomLevel(), 0.001f);
        host.click("缩小");
        host.click("缩小");
        assertEquals(zoom - 1, MapManager.getInstance().getMapRenderer().getZoomLevel(), 0.001f);

        host.click("定位");
        assertTrue(host.texts().contains("我的位置"));

        // A tap on a POI of the map shows its panel, which stays: the same tap's map click is not on space.
        ShadowMapRenderer.showPoi("测试加油站", MapManager.getInstance().getMapRenderer().getWorldCenter());
        View map = MapManager.getInstance().getMapView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        SdkPageHost.idle(2000);
        assertTrue(host.texts().toString(), host.texts().contains("测试加油站"));
    }

    @Test
    public void aRebuiltHostLeavesNoThemeListenerBehind() throws Exception {
        MainActivity first = host.open(() -> RouteUtils.getInstance().openBrowseMap());
        MainActivity second = host.recreate(() -> RouteUtils.getInstance().openBrowseMap());
        Field listeners = ThemeManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> held = (List<?>) listeners.get(ThemeManager.getInstance());
        assertTrue(held.contains(second));
        assertFalse(held.contains(first));
    }

    @Test
    public void homeAndCompanyMarkersBothShown() throws Exception {
        host.open(() -> RouteUtils.getInstance().openBrowseMap());
        // The home and company slots, as the SDK's init seeds them (its data is new for each test).
        FavoriteManager.getInstance().initOftenAddresses();
        // Home and company share one overlay: setting one keeps the other's marker.
        FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), SdkPageHost.poi("公司", 11640000, 3990000), 2);
        FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), SdkPageHost.poi("家", 11630000, 3980000), 1);
        assertEquals(2, ParkingOverlayManager.getCompany().getCount());
    }

    @Test
    public void trafficOffAtNight() throws Exception {
        host.open(() -> RouteUtils.getInstance().openBrowseMap());
        // The night style has no bearing on the traffic layer's state.
        MapManager.getInstance().setNightStyle(true);
        MapController2.InstanceHolder.INSTANCE.enableTraffic(false);
        assertFalse(MapController2.InstanceHolder.INSTANCE.isTrafficEnabled());
    }
}
