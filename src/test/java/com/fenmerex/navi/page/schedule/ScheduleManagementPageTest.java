package com.fenmerex.navi.page.schedule;

import static com.fenmerex.navi.SdkPageHost.click;
import static com.fenmerex.navi.SdkPageHost.clickRow;
import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.text;
import static com.fenmerex.navi.SdkPageHost.type;
import static com.fenmerex.navi.SdkPageHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.tripplan.TripPlanPointInfo;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.fenmerex.navi.viewer.widget.calendarview.CalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A journey saved for later today is in my schedules on today's date and opens in detail; the
 * destinations of two schedules are footprints still to go, listed and opened.
 */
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

        host.click("我的行程");
        assertEquals(MyScheduleMainPorPage.class, page());
        assertEquals("天安门", text(a, "txt_start"));
        assertEquals("天津站", text(a, "txt_end"));
        // all schedules: a search that finds nothing, then a cleared search shows the full list
        // without the no-result panel
        click(a, "txt_all");
        assertEquals(MyScheduleAllPorPage.class, page());
        type(a, "et_input_search", "无此地");
        assertEquals(View.VISIBLE, view(a, "lay_search_no_result").getVisibility());
        type(a, "et_input_search", "");
        assertEquals(View.GONE, view(a, "lay_search_no_result").getVisibility());
        SdkPageHost.back(a);
        assertEquals(MyScheduleMainPorPage.class, page());

        clickRow(a, "txt_end");
        assertEquals(TripPlanDetailsInfoPage.class, page());
        assertEquals("天津站", text(a, "txt_finish"));
    }

    @Test
    public void twoSchedulesAreFootprintsToGo() throws Exception {
        Activity a = host.open(() -> PageManager.go(new ScheduleManagementPage()));
        FootprintDeleter.deleteAllPlans(); // the engine's store outlives a test, as the app's process does
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        TripPlanPointInfo start = new TripPlanPointInfo(11639750, 3990850, 110000, "天安门", "北京市东城区");
        FootprintDeleter.createJourney(tomorrow, 120000, start,
                new TripPlanPointInfo(11720000, 3912000, 120000, "天津站", "天津市河北区"), new TripPlanPointInfo[0], "送货");
        FootprintDeleter.createJourney(tomorrow + 86400, 1200000, start,
                new TripPlanPointInfo(12147000, 3123000, 310000, "上海站", "上海市静安区"), new TripPlanPointInfo[0], "送货");

        host.click("我的足迹");
        assertEquals(FootPrintMainPage.class, page());
        assertEquals("将要去2个城市，2个地点。", text(a, "txt_will_go"));
        click(a, "btn_list");
        clickRow(a, "tv_footprint_name");
        assertEquals(FootPrintInfoPage.class, page());
        assertTrue(host.texts().toString(), host.texts().contains("上海市静安区"));
    }

    /** A day after early 2038, which the calendar offers up to 2049, lists its schedule. */
    @Test
    public void dayIn2040ListsItsSchedule() throws Exception {
        Activity a = host.open(() -> PageManager.go(new ScheduleManagementPage()));
        FootprintDeleter.deleteAllPlans();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(2040, 0, 15, 9, 0);
        FootprintDeleter.createJourney(day.getTimeInMillis() / 1000, 120000,
                new TripPlanPointInfo(11639750, 3990850, 110000, "天安门", "北京市东城区"),
                new TripPlanPointInfo(11720000, 3912000, 120000, "天津站", "天津市河北区"),
                new TripPlanPointInfo[0], "送货");
        host.click("我的行程");
        CalendarView calendar = (CalendarView) view(a, "calendarView");
        calendar.scrollToDate(2040, 1, 1);
        // January 2040 starts on a Sunday, so the 15th is the first cell of the third row.
        View month = calendar.getChildAt(1);
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                month.getWidth() / 14f, month.getHeight() * 2.5f / 6, 0));
        SdkPageHost.idle(500);
        assertEquals("天津站", text(a, "txt_end"));
    }
}
