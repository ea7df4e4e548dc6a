package com.fenmerex.navi.page.setting;

import static com.fenmerex.navi.SdkPageHost.back;
import static com.fenmerex.navi.SdkPageHost.click;
import static com.fenmerex.navi.SdkPageHost.page;
import static com.fenmerex.navi.SdkPageHost.text;
import static com.fenmerex.navi.SdkPageHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Beside the truck listed from the server, a truck added on the page with its brand and model is saved to it as a main car; the regulation shows its text; a car logo is chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingVehicleManagementPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();
    private final List<JsonObject> trucks = new ArrayList<>();

    @Before
    public void setUp() {
        // a truck the user entered on another device
        trucks.add(JsonParser.parseString("{id:501,plateCity:'京',plateNumber:'A12345',allowDelete:1,isSelect:1,truckState:0,"
                + "mainVehicleParam:{length:10,width:2.5,height:3.5,weight:45,emptyWeight:15,loadCapacity:30,axleCount:3}}")
                .getAsJsonObject());
        host.server.vehicles.put(SdkPageHost.TOKEN, trucks);
    }

    @Test
    public void truckIsAdded() throws Exception {
        Activity a = host.open(() -> PageManager.go(new SettingVehicleManagementPage()));
        assertEquals("京A12345", text(a, "txt_license_plate_number"));

        click(a, "btn_add_vehicle_info");
        assertEquals(SettingVehicleAddPage.class, page());
        host.click("车宽规定");
        assertTrue(host.texts().toString(), host.texts().contains("车辆参数规定"));
        back(a);
        host.click("车牌");
        click(a, "btn_ok");
        assertEquals("京", text(a, "txt_select_veh_city"));
        type(a, "edit_input_number", "B67890");
        host.click("选择");
        click(a, "btn_heavy_duty_truck");
        click(a, "btn_veh_finish");
        host.click("品牌型号");
        // a hot brand's shortcut lists that brand's series; back returns to the brands
        host.click("解放");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("J6P", "虎V")));
        host.click("返回");
        pick(a, "brandListView", "东风");
        pick(a, "seriesListView", "天龙");
        host.click("车辆状态：主车");
        type(a, "edit_input_vehicle_length", "10");
        type(a, "edit_input_vehicle_width", "2.5");
        type(a, "edit_input_vehicle_height", "3.5");
        type(a, "edit_input_vehicle_empty_weight", "15");
        type(a, "edit_input_vehicle_load_weight", "30");
        type(a, "edit_input_vehicle_current_total_weight", "20");
        type(a, "edit_input_vehicle_axle_weight", "10");
        host.click("轴数");
        click(a, "btn_axleNumber_ok");
        host.click("保存");

        assertEquals(SettingVehicleManagementPage.class, page());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("京A12345", "京B67890")));
        assertEquals(2, trucks.size());
        JsonObject added = trucks.get(1);
        assertEquals("京", added.get("plateCity").getAsString());
        assertEquals("B67890", added.get("plateNumber").getAsString());
        assertEquals(0, added.get("truckState").getAsInt());
        assertEquals(10.0, added.getAsJsonObject("mainVehicleParam").get("length").getAsDouble(), 0);
        assertEquals(53, added.get("carBrand").getAsInt());
        assertEquals("东风-天龙", added.get("subCarBrand").getAsString());

        // the car logo: any of the logos listed can be chosen for the car
        host.reopen(() -> PageManager.go(new SettingCarLogoPage()));
        View row = (View) SdkPageHost.find(a.getWindow().getDecorView(), "卡车").getParent();
        row.findViewById(R.id.btn_car_logo_type).performClick();
        assertEquals("2", NaviPrefs.carIcon.get());
    }

    /** Picks the row with this text in the shown list, as a tap on it does. */
    private static void pick(Activity a, String listId, String text) {
        View row = SdkPageHost.find(SdkPageHost.view(a, listId), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        SdkPageHost.idle(1000);
    }
}
