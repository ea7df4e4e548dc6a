package com.ellaza.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ellaza.android.manager.SynCarManager;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CarViolationsBean;
import com.ellaza.violation.bean.CityAuthorityBean;
import com.ellaza.violation.bean.ProvinceAuthorityBean;
import com.ellaza.violation.controller.ViolationController;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/** L2: the violation sample starts; its library reads the traffic authorities' cities and queries a car's violations. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void citiesThenViolationsOfACar() throws Exception {
        server.bookViolation("沪A12345", "ENG123456", "LFV00000000000001", "2026-11-02 08:30", "延安高架", "超速50%以下", 6, 200);
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        // the library runs in the SDK's process: the SDK's start, as a host app runs it (a temp folder as the data path)
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FDNavimanager.getInstance().init(host, Files.createTempDirectory("navi").toString(), "abc", "", "", "token",
                new NaviInitListener() {
                    public void initSuccess() {
                    }

                    public void initStart() {
                    }

                    public void initFailed(int errorCode, String msg) {
                    }
                });
        settle();
        // the SDK's page host starts its car sync (SyncCarTask), which follows the library's cars
        SynCarManager.getInstance();

        ViolationController violations = ViolationController.InstanceHolder.violationController;
        violations.initAuthority();
        for (int i = 0; i < 50 && violations.getViolationInfoManager().getAuthority() == null; i++) settle();
        ProvinceAuthorityBean shanghai = violations.getViolationInfoManager().getAuthority()[0];
        assertEquals("上海", shanghai.getProvince());
        CityAuthorityBean city = shanghai.getCityAuthoritys()[0];

        CarInfoBean car = new CarInfoBean();
        car.setCarNum("A12345");
        car.setCarType(2);
        car.setCityAuthorityBean(city);
        car.setEngineno("123456");
        violations.initViolationInfo(car, true, false);
        for (int i = 0; i < 50 && violations.getViolationInfoManager().getCarViolation(car) == null; i++) settle();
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
        for (int i = 0; i < 50 && !"发动机号错误".equals(ShadowToast.getTextOfLatestToast()); i++) settle();
        assertEquals("发动机号错误", ShadowToast.getTextOfLatestToast());
        assertNull(violations.getViolationInfoManager().getCarViolation(wrong));

    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
