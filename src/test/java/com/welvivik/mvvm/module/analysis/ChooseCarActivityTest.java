package com.welvivik.mvvm.module.analysis;

import static com.welvivik.mvvm.TruckerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Trip analysis: yesterday's cars with trips, the chosen car's day (a trip of 60 samples a
 * minute apart at 60 km/h), and the trip's detail with its track tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCarActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting("13900000001");

    @Test
    public void choosesTheTruckAndOpensYesterdaysTrip() throws Exception {
        ChooseCarActivity choose = Robolectric.buildActivity(ChooseCarActivity.class).setup().get();
        ListView cars = choose.findViewById(R.id.listview1);
        waitFor(() -> cars.getChildCount() > 0);
        assertEquals("沪A88888", ((TextView) cars.getChildAt(0).findViewById(R.id.textview_title)).getText().toString());
        assertEquals("59.1", ((TextView) cars.getChildAt(0).findViewById(R.id.textview_mileage)).getText().toString());
        cars.performItemClick(cars.getChildAt(0), 0, 0);

        Intent day = shadowOf(choose).getNextStartedActivity();
        AnalysisActivityNewCalendar analysis = Robolectric.buildActivity(AnalysisActivityNewCalendar.class, day).setup().get();
        ListView trips = analysis.findViewById(R.id.lv_trip);
        waitFor(() -> trips.getChildCount() > 0);
        assertEquals("59.1", ((TextView) analysis.findViewById(R.id.tv_day_distance)).getText().toString());
        assertEquals("100", ((TextView) trips.getChildAt(0).findViewById(R.id.tv_trip_score)).getText().toString());
        trips.performItemClick(trips.getChildAt(0), 0, 0);

        AnalysisDetailActivity detail = Robolectric.buildActivity(AnalysisDetailActivity.class, shadowOf(analysis).getNextStartedActivity()).setup().get();
        assertNotNull(detail.findViewById(R.id.radiobutton_track));
        detail.findViewById(R.id.radiobutton_track).performClick();
        TextView start = detail.findViewById(R.id.tv_starttime);
        waitFor(() -> start.isShown() && start.length() > 0);
        long tripStart = trucker.server.telematics.get(trucker.server.cars.get(0).vin).get(0).time;
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(tripStart)), start.getText().toString());
    }
}
