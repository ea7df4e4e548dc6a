package com.ellaza.android.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.telephony.TelephonyManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellaza.android.MainActivity;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.ThemeProvideUtil;
import com.ellaza.android.mapbarmap.datastore.RestartService;
import com.ellaza.android.receiver.CallStateManager;
import com.ellaza.mapdal.TTSManager;
import com.fenmerex.navi.PermissionActivity;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.StartActivity;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.util.service.ForgroundService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Outside calls into the SDK that runs in the background: another app sends a destination
 * (the route to it is planned), the navigation notification and the restart service bring the
 * map back; other apps and the system use its stores, receivers and permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class OutNaviControllerTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void outsideCallsIntoRunningSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        MainActivity main = host.open(() -> PageManager.go(new BrowseMapPage()));
        main.onPause();
        ForgroundService service = Robolectric.buildService(ForgroundService.class, shadowOf(app).getNextStartedService()).create().get();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);

        // Latitude, longitude, as the sender gives them.
        Intent launch = new Intent().setClassName(app, StartActivity.class.getName())
                .putExtra("destinationName", "外滩").putExtra("destinationPostion", "31.24,121.49");
        assertTrue(Robolectric.buildActivity(StartActivity.class, launch).setup().get().isFinishing());
        SdkPageHost.idle(1000);
        RouteInfo[] routes = NaviController.Holder.INSTANCE.getRouteInfos();
        assertEquals(new Point(12149000, 3124000), routes[0].getRouteBase().getLastShapePoint());

        // A tap on the navigation notification opens the map again.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        SdkPageHost.idle(200);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // So does the restart service, half a second after it starts.
        Robolectric.buildService(RestartService.class).create();
        Thread.sleep(800);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Other apps and the system reach the SDK's stores, receivers and permission request.
        ContentValues row = new ContentValues();
        row.put("ID", "map_sh");
        row.put("STATUS", 3);
        assertNotNull(resolver.insert(Uri.parse("content://com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.DatastoreProvider/downloads"), row));
        try (Cursor c = resolver.query(Uri.parse("content://com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.DatastoreProvider/downloads/map_sh"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(c.getColumnIndex("STATUS")));
        }
        Uri ext = Uri.parse("content://com.ellaza.android.navitruck.mapbarmap.db.NaviExtensionProvider/extension/plate");
        ContentValues value = new ContentValues();
        value.put("VALUE", "沪A12345");
        resolver.insert(ext, value);
        try (Cursor c = resolver.query(ext, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("沪A12345", c.getString(c.getColumnIndex("VALUE")));
        }

        ContentValues theme = new ContentValues();
        theme.put("id", 7);
        theme.put("themeName", "春节");
        resolver.insert(Uri.parse("content://com.ellaza.android.mapbarmap.db.ThemeProvider/theme"), theme);
        assertEquals("春节", ThemeProvideUtil.queryThemeById(7).getThemeName());

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900000001"));
        SdkPageHost.idle(200);
        assertTrue(CallStateManager.CallStateHolder.INSTANCE.isState(CallStateManager.STATE_INCOMING));
        // Spoken guidance is silenced during the call and back at full volume after it.
        float[] volume = new float[2];
        TTSManager.getPlayerVolume(volume);
        assertArrayEquals(new float[] {0, 0}, volume, 0);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        SdkPageHost.idle(200);
        assertTrue(CallStateManager.CallStateHolder.INSTANCE.isState(CallStateManager.STATE_IDLE));
        TTSManager.getPlayerVolume(volume);
        assertArrayEquals(new float[] {1, 1}, volume, 0);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        SdkPageHost.idle(200);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(ask).getLastRequestedPermission().requestedPermissions);
        ask.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        SdkPageHost.idle(200);
        assertEquals("获取定位权限失败,将导致部分功能无法正常使用，请去设置页面手动授权", SdkPageHost.text(ask, "dialog_message_text"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ask.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
    }
}
