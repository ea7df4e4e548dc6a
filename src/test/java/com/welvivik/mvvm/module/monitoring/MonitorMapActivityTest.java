package com.welvivik.mvvm.module.monitoring;

import static com.welvivik.mvvm.TruckerTesting.tap;
import static com.welvivik.mvvm.TruckerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.Screens;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.monitoring.beans.AnnonMonitorBean;
import com.welvivik.mvvm.utils.map.MapController;
import com.welvivik.zh_map.map.ZHMapView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's truck on the monitoring map; tapping it shows its state, and its track plays; tapping again closes its panel. */
@RunWith(RobolectricTestRunner.class)
public class MonitorMapActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting("13900000001");

    @Test
    public void showsTheTruckAndPlaysItsTrack() throws Exception {
        MonitorMapActivity map = Robolectric.buildActivity(MonitorMapActivity.class).setup().get();
        TextView count = map.findViewById(R.id.tv_carno);
        waitFor(() -> count.length() > 0);
        assertEquals("1辆", count.getText().toString());

        // the map is centred on the one truck
        tap(map.findViewById(R.id.zh_mapView));
        TextView state = map.findViewById(R.id.tv_state);
        waitFor(() -> state.length() > 0);
        assertEquals("行驶", state.getText().toString());
        assertEquals("沪A88888", ((TextView) map.findViewById(R.id.tv_carnumber1)).getText().toString());
        // its fuel rate on the feed: 0.3 l a km
        TextView oil = map.findViewById(R.id.tv_oil);
        assertEquals("30.0", oil.getText().toString());

        map.findViewById(R.id.bt_replay).performClick();
        MonitorTrackActivity track = Robolectric.buildActivity(MonitorTrackActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        TextView now = track.findViewById(R.id.tv_currenttime);
        waitFor(() -> track.findViewById(R.id.tv_starttime) != null && ((TextView) track.findViewById(R.id.tv_starttime)).length() > 0);
        assertTrue(Screens.texts(track.getTitleBarView()).contains("沪A88888"));
        track.findViewById(R.id.iv_button).performClick();
        waitFor(() -> now.length() > 0);
        assertEquals(11, now.length());

        // a second tap on the truck closes its panel, texts and all
        tap(map.findViewById(R.id.zh_mapView));
        assertFalse(oil.isShown());
        assertFalse(state.isShown());

        // a truck in a state of no icon (3) before another on the same spot: the spot shows the other
        ZHMapView mapView = map.findViewById(R.id.zh_mapView);
        AnnonMonitorBean odd = new AnnonMonitorBean(), moving = new AnnonMonitorBean();
        odd.setCarId("odd");
        odd.setCarStatus(3);
        moving.setCarId("moving");
        moving.setCarCode("沪A00002");
        MapController.addMonitorCarZhAnnotations(mapView, Arrays.asList(odd, moving));
        String[] hit = new String[1];
        mapView.setOnMarkerClickListener(marker -> (hit[0] = marker.getExtraInfo().getString("carId")) != null);
        tap(mapView);
        assertEquals("moving", hit[0]);
    }
}
