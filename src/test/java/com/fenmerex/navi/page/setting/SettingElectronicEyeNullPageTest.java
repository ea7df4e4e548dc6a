package com.fenmerex.navi.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.navi.UserCameraData;
import com.fenmerex.navi.SdkPageHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** With no camera of the user's own, the page adds a speed camera at the user's location, named as typed; the management page lists it, its page shows its type and limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingElectronicEyeNullPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void addsCameraAtMyLocation() throws Exception {
        MainActivity main = host.open(() -> PageManager.go(new SettingElectronicEyeNullPage()));
        host.click("添加");
        host.click("我的位置");
        // My location is named by the reverse geocoder, which answers from the server.
        SdkPageHost.waitFor(() -> main.findViewById(R.id.et_name) != null);
        ((EditText) main.findViewById(R.id.et_name)).setText("家门口测速");
        host.click("测速摄像头");
        ((SeekBar) main.findViewById(R.id.seekbar_speed_camera)).setProgress(12);
        main.findViewById(R.id.btn_finish).performClick();
        SdkPageHost.idle(1000);
        assertEquals(1, ElectronEyeController.InstanceHolder.instance.getUserCameraCount());
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.List.of("家门口测速", "在天安门附近")));
        // the camera's page shows the type chosen and its limit
        host.click("家门口测速");
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.List.of("测速摄像头", "60")));
        // back on the list, the row's swipe delete removes it, and the empty list gives way to the empty page
        SdkPageHost.back(main);
        host.click("删除");
        assertEquals(0, ElectronEyeController.InstanceHolder.instance.getUserCameraCount());
        assertEquals(SettingElectronicEyeNullPage.class, SdkPageHost.page());
    }

    /** A camera the engine holds without user data opens for editing at its limit and point; finishing tries the replace, which has no row to find. */
    @Test
    public void editsCameraWithoutUserData() throws Exception {
        MainActivity main = host.open(() -> {
            ElectronEyeController.InstanceHolder.instance.addUserCamera(new UserCameraData(new Point(11639750, 3990850), 1, (short) 60, "路口测速"));
            PageManager.go(new ElectronicEyeManagementPage());
        });
        host.click("编辑收藏");
        assertEquals("60", SdkPageHost.text(main, "txt_speed_camera_display"));
        main.findViewById(R.id.btn_finish).performClick();
        assertEquals("电子眼替换失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
