package com.fenmerex.navi.page.map;

import static com.fenmerex.navi.SdkPageHost.poi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellaza.android.MainActivity;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.report.EReportInfoType;
import com.ellaza.android.report.ReportManage;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.route.RouteMethodPage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guidance started from the route page's navigation button. */
@RunWith(RobolectricTestRunner.class)
public class GuideMapPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    /**
     * A drag frees the map (工具, 语音 and the middle button show); after the idle timeout it follows the car again.
     * The HUD view from the settings lights the screen fully and animates its GPS search, again when the app is
     * left and come back to.
     */
    @Test
    public void dragFreesTheMap() throws Exception {
        MainActivity main = startGuidance();
        View guide = PageManager.getTarget().getViewer().getContentView();
        assertFalse(SdkPageHost.texts(guide).toString(), SdkPageHost.texts(guide).contains("语音"));

        View map = MapManager.getInstance().getMapView();
        Point centre = MapManager.getInstance().getMapRenderer().getWorldCenter();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 240, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 240, 0));
        SdkPageHost.idle(1000);
        assertFalse(centre.equals(MapManager.getInstance().getMapRenderer().getWorldCenter()));
        assertTrue(SdkPageHost.texts(guide).toString(), SdkPageHost.texts(guide).containsAll(Arrays.asList("工具", "语音", "引导")));

        SdkPageHost.idle(11000);
        assertFalse(SdkPageHost.texts(guide).toString(), SdkPageHost.texts(guide).contains("语音"));
        // Following again, the map button frames the route: 取消 takes its place and gives the following map back.
        host.click("地图");
        assertTrue(SdkPageHost.texts(guide).toString(), SdkPageHost.texts(guide).contains("取消") && !SdkPageHost.texts(guide).contains("地图"));
        Thread.sleep(500); // the page takes no second tap within 400 ms
        host.click("取消");
        assertTrue(SdkPageHost.texts(guide).toString(), SdkPageHost.texts(guide).contains("地图") && !SdkPageHost.texts(guide).contains("取消"));

        Thread.sleep(500);
        SdkPageHost.click(main, "btn_guide_right");
        host.click("HUD");
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0f);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        main.onPause();
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0f);
        // With no GPS fix yet, its search animation runs on.
        SdkPageHost.idle(100);
        ImageView gps = (ImageView) SdkPageHost.view(main, "iv_gps");
        Drawable frame = gps.getDrawable();
        Thread.sleep(1000);
        SdkPageHost.idle(100);
        assertNotSame(frame, gps.getDrawable());
    }

    /** Two reports in one guidance, each sent at once from its popup: each is sent as the kind chosen. */
    @Test
    public void eachReportSentAsItsKind() throws Exception {
        MainActivity main = startGuidance();
        View map = MapManager.getInstance().getMapView();
        for (String kind : Arrays.asList("拥堵", "事故")) {
            // A drag frees the map, which shows 工具.
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 240, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 240, 0));
            SdkPageHost.idle(1000);
            host.click("工具");
            drawFrames(main);
            host.click("上报");
            drawFrames(main);
            host.click(kind);
            host.click("直接上报");
        }
        assertEquals(EReportInfoType.emjam, ReportManage.nativeGetTotalData().get(0).getType());
        assertEquals(EReportInfoType.emAccident, ReportManage.nativeGetTotalData().get(1).getType());
        host.click("退出导航");
        SdkPageHost.click(main, "end_navigation");
    }

    /** Plans 广州南沙港 to 东莞物流园 and starts guidance on it. */
    private MainActivity startGuidance() throws Exception {
        MainActivity main = host.open(() -> {
            RouteMethodPage page = new RouteMethodPage();
            page.getPageData().setPoiList(new ArrayList<>(Arrays.asList(poi("广州南沙港", 11360000, 2275000), null, null,
                    null, poi("东莞物流园", 11375000, 2302000))));
            PageManager.go(page);
        });
        host.click("开始导航");
        return main;
    }

    /** Draws the page for three seconds, as a device's frames run the tools drawer's open and close. */
    private static void drawFrames(Activity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            a.getWindow().getDecorView().draw(canvas);
            SdkPageHost.idle(100);
        }
    }
}
