package com.fenmerex.navi.page.schedule;

import static com.fenmerex.navi.SdkPageHost.click;
import static com.fenmerex.navi.SdkPageHost.clickRow;
import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.tripplan.TripPlanPointInfo;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** N13: a journey saved for later today is in my schedules on today's date and opens in detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScheduleManagementPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void savedJourneyIsListedAndOpens() throws Exception {
        Activity a = host.open(() -> PageManager.go(new ScheduleManagementPage()));
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.set(java.util.Calendar.HOUR_OF_DAY, 23);
        later.set(java.util.Calendar.MINUTE, 30);
        FootprintDeleter.createJourney(later.getTimeInMillis() / 1000, 120000,
                new TripPlanPointInfo(11639750, 3990850, 110000, "天安门", "北京市东城区"),
                new TripPlanPointInfo(11720000, 3912000, 120000, "天津站", "天津市河北区"),
                new TripPlanPointInfo[0], "送货");

        click(a, "btn_my_schedule");
        assertEquals(MyScheduleMainPorPage.class, page());
        assertEquals("天安门", text(a, "txt_start"));
        assertEquals("天津站", text(a, "txt_end"));

        clickRow(a, "txt_end");
        assertEquals(TripPlanDetailsInfoPage.class, page());
        assertEquals("天津站", text(a, "txt_finish"));
    }
}
