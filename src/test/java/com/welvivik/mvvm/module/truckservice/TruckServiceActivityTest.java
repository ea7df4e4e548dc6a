package com.welvivik.mvvm.module.truckservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.user.UserInfo;
import com.welvivik.mvvm.data.source.http.HttpDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/** T8: the service hall shows the user's expiring items, business steps and applications; an application is withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class TruckServiceActivityTest {
    private static final String PHONE = "13900000002";
    private ProductServer server;

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // logged in as the login screen leaves it
        await(HttpDataSource.getInstance().sendVerification(PHONE, 1));
        UserDataSource.getInstance().saveUserInfo((UserInfo) await(HttpDataSource.getInstance().login(PHONE, server.smsCode(PHONE))));
        await(HttpDataSource.getInstance().addCar("", "", "沪A12345"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsExpiringStepsAndWithdrawsAnApplication() throws Exception {
        String soon = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        server.addCredential("沪A12345", "行驶证", "行驶证", soon);
        ProductServer.Application applied = server.apply(PHONE, "沪A12345", "车辆年审", 1);

        Activity activity = Robolectric.buildActivity(TruckServiceActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "行驶证即将到期"));
        assertTrue(texts(root).contains(soon));

        click(root, "业务进度");
        assertTrue(waitForText(root, "车辆年审"));

        click(root, "申请记录");
        View applications = ((TruckServiceActivity) activity).getSupportFragmentManager().getFragments().get(2).getView();
        assertTrue(waitForText(applications, "待处理"));
        click(applications, "待处理");
        click(dialog(), "撤回申请");
        click(dialog(), "确定");
        for (int i = 0; i < 60 && applied.status != 3; i++) idle();
        assertEquals(3, applied.status);
        idle();
        assertEquals("已撤回成功", ShadowToast.getTextOfLatestToast());
    }

    private static Object await(Observable<?> o) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        o.subscribe(result::set, result::set);
        for (int i = 0; i < 100 && result.get() == null; i++) idle();
        assertNotNull(result.get());
        return result.get();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 360, 640);
            if (texts(root).contains(text)) return true;
            idle();
        }
        System.out.println(texts(root));
        return false;
    }

    private static void click(View root, String text) throws InterruptedException {
        waitForText(root, text);
        View v = find(root, text);
        assertNotNull(text, v);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
        idle();
    }

    private static View dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i).getWindow().getDecorView();
        }
        throw new AssertionError("no dialog");
    }

    private static List<String> texts(View root) {
        List<String> all = new ArrayList<>();
        collect(root, all, null);
        return all;
    }

    private static View find(View root, String text) {
        View[] found = new View[1];
        collect(root, new ArrayList<>(), v -> {
            if (found[0] == null && text.contentEquals(((TextView) v).getText())) found[0] = v;
        });
        return found[0];
    }

    private static void collect(View v, List<String> all, java.util.function.Consumer<View> each) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
            if (each != null) each.accept(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all, each);
        }
    }
}
