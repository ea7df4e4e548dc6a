package com.fenmerex.navi.page.report;

import static com.fenmerex.navi.SdkPageHost.clickRow;
import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.root;
import static com.fenmerex.navi.SdkPageHost.text;
import static com.fenmerex.navi.SdkPageHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.overlay.cursor.CursorOverlay;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.report.EReportInfoType;
import com.ellaza.android.report.ReportInfoAccident;
import com.ellaza.android.report.ReportInfoJam;
import com.ellaza.android.report.ReportManage;
import com.fenmerex.navi.SdkPageHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An accident reported from the report page at a chosen point is counted, listed and shown in
 * its detail; reports of two kinds are listed each with its own time and kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ReportMainPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void accidentReportIsListedWithItsDetail() throws Exception {
        Activity a = host.open(() -> PageManager.go(new ReportMainPage()));
        host.click("事故");
        assertEquals(ReportAccidentPage.class, page());
        host.click("事故车道");
        SdkPageHost.click(root(a), "确定");
        host.click("事故类型");
        SdkPageHost.click(root(a), "确定");
        // the detail field keeps plain punctuation such as ';' and '?', and the character after it
        ((EditText) view(a, "et_detailInfo")).setText("追尾;占用车道?");
        assertEquals("追尾;占用车道?", text(a, "et_detailInfo"));
        ((EditText) view(a, "et_detailInfo")).setText("前方两车追尾");
        host.click("选择位置");
        assertEquals(ReportChoosePointPage.class, page());
        // touching the map frees it, and the cursor marks the point being chosen
        View map = MapManager.getInstance().getMapView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        assertTrue(CursorOverlay.getInstance().isCursorShown());
        host.click("确定");
        assertEquals("在天安门附近", text(a, "txt_address"));
        host.click("上报");

        assertEquals(ReportMainPage.class, page());
        assertEquals("您已上报1次", text(a, "txt_report_num"));
        assertEquals(EReportInfoType.emAccident, ReportManage.nativeGetTotalData().get(0).getType());
        assertEquals("在天安门附近", ReportManage.nativeGetTotalData().get(0).getPosition());

        host.click("查看详情");
        assertEquals("事故", text(a, "item_type"));
        clickRow(a, "item_type");
        assertEquals(ReportAccidentDetailPage.class, page());
        assertEquals("追尾", text(a, "txt_danger_type"));
        assertEquals("前方两车追尾", text(a, "txt_detailInfo"));
    }

    @Test
    public void reportsOfTwoKindsAreListedEachWithItsTimeAndKind() throws Exception {
        Activity a = host.open(() -> PageManager.go(new ReportMainPage()));
        ReportManage.nativeAddReportDataAccident(new ReportInfoAccident());
        ReportManage.nativeAddReportDataJam(new ReportInfoJam());
        host.click("查看详情");
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        List<String> texts = host.texts();
        assertEquals(texts.toString(), ReportManage.nativeGetTotalData().size(), texts.stream().filter(t -> t.startsWith(today)).count());
        SdkPageHost.click(view(a, "rv_list"), "拥堵");
        assertEquals(ReportJamDetailPage.class, page());
    }
}
