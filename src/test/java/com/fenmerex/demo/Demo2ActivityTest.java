package com.fenmerex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.ShadowMapRenderer;
import com.fenmerex.fdnavimanager.FDMapViewManager;
import com.fenmerex.navi.SdkPageHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The embedded map view of the example host (after the SDK init): the view is added, the
 * menu sets the centre, the zoom level, the heading and the night mode, and a tap on a POI reaches
 * the host's listener, whose reverse geocode call meets the project authorization gate.
 */
@RunWith(RobolectricTestRunner.class)
public class Demo2ActivityTest {
    @Rule public final SdkPageHost host = new SdkPageHost();
    private Demo2Activity activity;

    private void menu(String item) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        list.scrollToPosition(activity.menuItems.indexOf(item));
        SdkPageHost.idle(500);
        View v = SdkPageHost.find(list, item);
        assertNotNull(item, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        SdkPageHost.idle(1500);
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void embeddedMap() throws Exception {
        SdkPageHost.init();
        activity = Robolectric.buildActivity(Demo2Activity.class).setup().get();
        SdkPageHost.idle(1000);
        ViewGroup container = activity.findViewById(R.id.rel_content);
        assertEquals(MapManager.getInstance().getMapView(), container.getChildAt(0));

        MapRenderer renderer = MapManager.getInstance().getMapRenderer();
        menu("设置地图中心点");
        assertEquals(new Point(12147381, 3123041), renderer.getWorldCenter());
        menu("设置地图比例尺");
        assertEquals(10f, FDMapViewManager.getInstance().getZoomLevel(), 0.001f);
        // A zoom step after the level was set again starts from the level shown, not the last step's.
        menu("放大地图");
        menu("设置地图比例尺");
        menu("放大地图");
        assertEquals(11f, FDMapViewManager.getInstance().getZoomLevel(), 0.001f);
        float heading = FDMapViewManager.getInstance().getHeading();
        menu("设置地图朝向");
        assertEquals((heading + 90) % 360, FDMapViewManager.getInstance().getHeading(), 0.001f);
        boolean night = FDMapViewManager.getInstance().getNightMode();
        menu("设置白天黑夜模式");
        assertEquals(!night, FDMapViewManager.getInstance().getNightMode());

        // The map shows a POI at its centre; a tap there goes to the host's POI listener, after a GC as well.
        System.gc();
        ShadowMapRenderer.showPoi("测试加油站", renderer.getWorldCenter());
        View map = MapManager.getInstance().getMapView();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        SdkPageHost.idle(1000);
        List<String> shown = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) collect(toast.getView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("sdk未授权"));
    }
}
