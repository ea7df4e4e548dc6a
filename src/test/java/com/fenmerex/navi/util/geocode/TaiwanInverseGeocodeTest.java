package com.fenmerex.navi.util.geocode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Point;
import android.os.Looper;

import com.ellaza.android.query.bean.Poi;
import com.fenmerex.demo.DemoActivity;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviController.FDAuthStates;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ProductServer;

/** N21: inverse geocode of the example host's point; the gate blocks the facade, so it runs as FDNaviController does after its checks. */
@RunWith(RobolectricTestRunner.class)
public class TaiwanInverseGeocodeTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private ProductServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        server.addPlace("人民广场", "人民大道120号", "广场", "", "上海市", 12147450, 3123100);
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pointGetsTheNearestPlace() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        FDNavimanager.getInstance().init(demo, dir.getRoot().getPath(), "abc", "", "",
                "a5f6fa07-8658-40a8-9720-d19e75eb928a", null);
        await(() -> FDNaviController.getInstance().getAuthState() == FDAuthStates.FDAuthStates_DISENABLE);
        List<Poi> found = new ArrayList<>();
        FDNavimanager.getInstance().inverseGeocode(12147381, 3123041, info -> found.add(null));
        await(() -> false);
        assertEquals(0, found.size());

        TaiwanInverseGeocode geocoder = new TaiwanInverseGeocode();
        geocoder.setOnResultListener(result -> found.add(result.toPOI()));
        geocoder.query(new Point(12147381, 3123041));
        await(() -> !found.isEmpty());
        assertEquals("在人民广场附近", found.get(0).getAddress());
        assertEquals("上海市", found.get(0).getCity());
    }
}
