package com.fenmerex.navi.page.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.utils.RouteUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N4: the main map page (goNaviPage opens it with openBrowseMap): zoom and locate. */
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
    }
}
