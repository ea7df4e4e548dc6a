package com.ellaza.android.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ProductServer;

/** L1: the POI query sample starts and runs its keyword query, then its next page, without holding the main thread; a query as it makes comes back page by page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ProductServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keywordQueryPagesThroughMatches() {
        MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        NormalQueryRequest request = new NormalQueryRequest(sample);
        request.setCity("北京市");
        request.setLocation(new Point(11647627, 3990839));
        request.setPageSize(1);
        request.setKeywords("大望路");
        request.setQueryListener(response -> names.add(((NormalQueryResponse) response).getPois().get(0).getName()));
        request.execute();
        shadowOf(Looper.getMainLooper()).idle();
        request.nextPage();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("大望路", "大望路加油站"), names);
    }

    @Test
    public void sampleStartsWithoutHoldingTheMainThread() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        long start = System.nanoTime();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // its query and the second page that follows it take far less than the two seconds it once slept
        long ms = (System.nanoTime() - start) / 1_000_000;
        assertTrue(ms + " ms", ms < 2000);
    }

    @Test
    public void nearbyQueryKeepsToItsRange() {
        MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        NormalQueryRequest request = new NormalQueryRequest(sample);
        request.setCity("北京市");
        request.setLocation(new Point(11647627, 3990839));
        request.setPageSize(10);
        request.setKeywords("大望路");
        request.userNearby();
        request.setRange(300);
        request.setQueryListener(response -> ((NormalQueryResponse) response).getPois().forEach(p -> names.add(p.getName())));
        request.execute();
        shadowOf(Looper.getMainLooper()).idle();

        // the filling station lies some 600 m away, outside the 300 m around the point
        assertEquals(List.of("大望路"), names);
    }
}
