package com.fenmerex.navi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.config.LastNaviPrefs;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.navi.NaviSession;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.map.GuideMapPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * N7: quick navigation (quickNavi opens the map with the destination, as FDNaviController does
 * after its checks): the route to it is calculated and guidance starts on the guide page.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteUtilsTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void quickNaviStartsGuidance() throws Exception {
        Poi destination = new Poi();
        destination.setName("上海市政府2");
        destination.setLat(3143041);
        destination.setLon(12167381);
        host.open(() -> {
            LastNaviPrefs.clearLastNaviState();
            RouteUtils.getInstance().openBrowseMapWithPoi(destination);
        });
        assertTrue(PageManager.getTarget() instanceof GuideMapPage);
        assertTrue(NaviStatus.NAVIGATING.isActive());
        assertEquals(destination.getPoint(), NaviSession.getInstance().getRoute().getLastShapePoint());
        assertTrue(host.texts().toString(), host.texts().contains("语音"));
    }
}
