package com.ellaza.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ellaza.android.manager.SynCarManager;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CarViolationsBean;
import com.ellaza.violation.bean.CityAuthorityBean;
import com.ellaza.violation.bean.ProvinceAuthorityBean;
import com.ellaza.violation.controller.ViolationController;
import com.fenmerex.navi.SdkPageHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** L2: the violation sample starts; its library reads the traffic authorities' cities and queries a car's violations. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void citiesThenViolationsOfACar() throws Exception {
        host.server.bookViolation("沪A12345", "ENG123456", "LFV00000000000001", "2026-11-02 08:30", "延安高架", "超速50%以下", 6, 200);
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        // the library runs in the SDK's process: the SDK's start, as a host app runs it (a temp folder as the data path)
        SdkPageHost.init();
        // the SDK's page host starts its car sync (SyncCarTask), which follows the library's cars
        SynCarManager.getInstance();

        ViolationController violations = ViolationController.InstanceHolder.violationController;
        violations.initAuthority();
        for (int i = 0; i < 50 && violations.getViolationInfoManager().getAuthority() == null; i++) SdkPageHost.idle(100);
        ProvinceAuthorityBean shanghai = violations.getViolationInfoManager().getAuthority()[0];
        assertEquals("上海", shanghai.getProvince());
        CityAuthorityBean city = shanghai.getCityAuthoritys()[0];

        CarInfoBean car = new CarInfoBean();
        car.setCarNum("A12345");
        car.setCarType(2);
        car.setCityAuthorityBean(city);
        car.setEngineno("123456");
        violations.initViolationInfo(car, true, false);
        for (int i = 0; i < 50 && violations.getViolationInfoManager().getCarViolation(car) == null; i++) SdkPageHost.idle(100);
        CarViolationsBean found = violations.getViolationInfoManager().getCarViolation(car);
        assertEquals("沪A12345", found.getCarNum());
        assertEquals("超速50%以下", found.getCarviolations().get(0).getAction());
        assertEquals("200", found.getCarviolations().get(0).getMoney());

        // a wrong engine number: the authority refuses and the library tells the user
        CarInfoBean wrong = new CarInfoBean();
        wrong.setCarNum("A12345");
        wrong.setCarType(2);
        wrong.setCityAuthorityBean(city);
        wrong.setEngineno("999999");
        violations.initViolationInfo(wrong, true, false);
        for (int i = 0; i < 50 && !"发动机号错误".equals(ShadowToast.getTextOfLatestToast()); i++) SdkPageHost.idle(100);
        assertEquals("发动机号错误", ShadowToast.getTextOfLatestToast());
        assertNull(violations.getViolationInfoManager().getCarViolation(wrong));

    }
}
