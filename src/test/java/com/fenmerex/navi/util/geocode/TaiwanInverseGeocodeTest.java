package com.fenmerex.navi.util.geocode;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.ellaza.android.query.bean.Poi;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.navi.SdkPageHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inverse geocode of the example host's point; the gate blocks the facade, so it runs as FDNaviController does after its checks. */
@RunWith(RobolectricTestRunner.class)
public class TaiwanInverseGeocodeTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() {
        host.server.addPlace("人民广场", "人民大道120号", "广场", "", "上海市", 12147450, 3123100);
    }

    @Test
    public void pointGetsTheNearestPlace() throws Exception {
        SdkPageHost.init();
        List<Poi> found = new ArrayList<>();
        FDNavimanager.getInstance().inverseGeocode(12147381, 3123041, info -> found.add(null));
        SdkPageHost.waitFor(() -> false);
        assertEquals(0, found.size());

        TaiwanInverseGeocode geocoder = new TaiwanInverseGeocode();
        geocoder.setOnResultListener(result -> found.add(result.toPOI()));
        geocoder.query(new Point(12147381, 3123041));
        SdkPageHost.waitFor(() -> !found.isEmpty());
        assertEquals("在人民广场附近", found.get(0).getAddress());
        assertEquals("上海市", found.get(0).getCity());
    }
}
