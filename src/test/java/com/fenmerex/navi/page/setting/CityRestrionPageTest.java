package com.fenmerex.navi.page.setting;

import static org.junit.Assert.assertTrue;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** N17: the city truck restriction page behind the gate lists the regions whose cities the restriction service holds rules for. */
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
}
