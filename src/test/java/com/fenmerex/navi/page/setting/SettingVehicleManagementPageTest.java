package com.fenmerex.navi.page.setting;

import static com.fenmerex.navi.page.PageHost.click;
import static com.fenmerex.navi.page.PageHost.page;
import static com.fenmerex.navi.page.PageHost.text;
import static com.fenmerex.navi.page.PageHost.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenmerex.navi.page.PageHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ProductServer;

/** N12: the user's truck is listed from the server, edited and saved back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingVehicleManagementPageTest {
    private ProductServer server;
    private final List<JsonObject> trucks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        // a truck the user entered on another device
        trucks.add(JsonParser.parseString("{id:501,plateCity:'京',plateNumber:'A12345',allowDelete:1,isSelect:1,truckState:0,"
                + "mainVehicleParam:{length:10,width:2.5,height:3.5,weight:45,emptyWeight:15,loadCapacity:30,axleCount:3}}")
                .getAsJsonObject());
        server.vehicles.put(PageHost.TOKEN, trucks);
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void truckIsListedEditedAndSaved() throws Exception {
        Activity a = PageHost.open(SettingVehicleManagementPage.class, false);
        assertEquals("京A12345", text(a, "txt_license_plate_number"));

        click(a, "lay_edit_vehicle");
        assertEquals(SettingVehicleAddPage.class, page());
        assertEquals("A12345", text(a, "edit_input_number"));
        assertEquals("10.0", text(a, "edit_input_vehicle_length"));
        type(a, "edit_input_vehicle_length", "12");
        type(a, "edit_input_vehicle_current_total_weight", "20");
        type(a, "edit_input_vehicle_axle_weight", "10");
        click(a, "btn_truck_save");

        assertEquals(SettingVehicleManagementPage.class, page());
        JsonObject saved = trucks.get(0).getAsJsonObject("mainVehicleParam");
        assertEquals(12.0, saved.get("length").getAsDouble(), 0);
        assertEquals(20, saved.get("currentWeight").getAsInt());
    }
}
