package com.fenmerex.navi.page.setting;

import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.type;
import static com.fenmerex.navi.SdkPageHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PixelFormat;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The city truck restriction page behind the gate lists the regions whose cities the
 * restriction service holds rules for; a city that does not exist finds nothing, a found city opens
 * its rule on a page of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CityRestrionPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void listsRegionsWithTruckRules() throws Exception {
        // Beijing's rules are withdrawn: the list starts with the province of the next city that has rules.
        host.server.truckRules.remove(110000);
        host.open(() -> PageManager.go(new CityRestrionPage()));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("广东省") && !texts.contains("北京市"));
    }

    @Test
    public void searchedCityOpensItsRule() throws Exception {
        Activity a = host.open(() -> PageManager.go(new CityRestrionPage()));
        type(a, "txt_search", "火星市");
        assertTrue(view(a, "img_noresult").isShown());
        type(a, "txt_search", "广州");
        host.click("广州市");
        assertEquals(CityRestrictionContentPage.class, page());
        assertTrue(host.texts().toString(), host.texts().contains("环城高速以内7时至22时禁止货车通行。"));
        assertEquals(PixelFormat.OPAQUE, PageManager.getTarget().getViewer().getContentView().getBackground().getOpacity());
    }
}
