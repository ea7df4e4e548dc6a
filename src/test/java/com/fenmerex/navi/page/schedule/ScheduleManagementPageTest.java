package com.fenmerex.navi.page.schedule;

import static com.fenmerex.navi.page.PageHost.click;
import static com.fenmerex.navi.page.PageHost.clickRow;
import static com.fenmerex.navi.page.PageHost.page;
import static com.fenmerex.navi.page.PageHost.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ellaza.android.tripplan.TripPlanPointInfo;
import com.fenmerex.navi.page.PageHost;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ProductServer;

/** N13: a journey saved for later today is in my schedules on today's date and opens in detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScheduleManagementPageTest {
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
    public void savedJourneyIsListedAndOpens() throws Exception {
        Activity a = PageHost.open(ScheduleManagementPage.class, false);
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
