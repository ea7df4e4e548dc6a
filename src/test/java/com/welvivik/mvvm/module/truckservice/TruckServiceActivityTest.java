package com.welvivik.mvvm.module.truckservice;

import static com.welvivik.mvvm.Screens.await;
import static com.welvivik.mvvm.Screens.click;
import static com.welvivik.mvvm.Screens.dialog;
import static com.welvivik.mvvm.Screens.idle;
import static com.welvivik.mvvm.Screens.texts;
import static com.welvivik.mvvm.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.data.source.http.HttpDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/** The service hall shows the user's expiring items, business steps and applications; an application is withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class TruckServiceActivityTest {
    private static final String PHONE = "13900000002";
    @Rule public final TruckerTesting trucker = new TruckerTesting(PHONE);

    @Test
    public void showsExpiringStepsAndWithdrawsAnApplication() throws Exception {
        await(HttpDataSource.getInstance().addCar("", "", "沪A12345"));
        String soon = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        trucker.server.addCredential("沪A12345", "行驶证", "行驶证", soon);
        // the insurance expired 3 days ago; an older application was refused
        trucker.server.addCredential("沪A12345", "交强险", "交强险", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 86400000L)));
        trucker.server.decide(trucker.server.apply(PHONE, "沪A12345", "证照补办", 2).id, 2, "资料不全");
        ProductServer.Application applied = trucker.server.apply(PHONE, "沪A12345", "车辆年审", 1);

        TruckServiceActivity activity = Robolectric.buildActivity(TruckServiceActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "行驶证即将到期"));
        assertTrue(texts(root).contains(soon));
        assertTrue(texts(root).contains("还有-3天"));

        click(root, "业务进度");
        assertTrue(waitForText(root, "车辆年审"));
        assertTrue(texts(root).contains("资料不全"));
        assertFalse(texts(root).contains("已完成"));

        click(root, "申请记录");
        View applications = activity.getSupportFragmentManager().getFragments().get(2).getView();
        assertTrue(waitForText(applications, "待处理"));
        click(applications, "待处理");
        click(dialog(), "撤回申请");
        click(dialog(), "确定");
        for (int i = 0; i < 60 && applied.status != 3; i++) idle();
        assertEquals(3, applied.status);
        idle();
        assertEquals("已撤回成功", ShadowToast.getTextOfLatestToast());
    }
}
