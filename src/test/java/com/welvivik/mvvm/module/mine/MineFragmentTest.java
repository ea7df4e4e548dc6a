package com.welvivik.mvvm.module.mine;

import static com.welvivik.mvvm.Screens.click;
import static com.welvivik.mvvm.Screens.started;
import static com.welvivik.mvvm.Screens.waitForText;
import static com.welvivik.mvvm.TruckerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ProductServer;

/** From the mine tab, the user's affiliated companies (and a call to one), settings and the about page's service agreement. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static final String PHONE = "13900000003";
    @Rule public final TruckerTesting trucker = new TruckerTesting(PHONE);

    @Test
    public void companiesSettingsAndAbout() throws Exception {
        trucker.server.join(PHONE, trucker.server.tenants.get(0).id);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // with the user's counts in, the list's last row (我的导航) shows whole, as tall as the settings row
        assertTrue(waitForText(main.getWindow().getDecorView(), "已认证"));
        ViewGroup rows = main.findViewById(R.id.sectionList), setting = main.findViewById(R.id.sectionSetting);
        assertEquals(setting.getChildAt(0).getHeight(), rows.getChildAt(rows.getChildCount() - 1).getHeight());
        click(main.getWindow().getDecorView(), "我的二网公司");
        Activity companies = started(main);
        assertEquals(AffiliatedCompanyListActivity.class, companies.getClass());
        assertTrue(waitForText(companies.getWindow().getDecorView(), "城际物流"));
        click(companies.getWindow().getDecorView(), "城际物流");
        Intent call = shadowOf(companies).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02158880001", call.getDataString());

        click(main.getWindow().getDecorView(), "设置");
        Activity settings = started(main);
        click(settings.getWindow().getDecorView(), "关于我们");
        Activity about = started(settings);
        click(about.getWindow().getDecorView(), "服务协议");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/service.html", page.getStringExtra("url"));
        assertEquals("服务协议", page.getStringExtra("title"));
    }

    @Test
    public void aFailedLoadMoreIsTakenAgain() throws Exception {
        for (int i = 1; i <= 21; i++) trucker.server.join(PHONE, trucker.server.addTenant("公司" + i, "021" + i, "", "", "").id);
        Activity companies = Robolectric.buildActivity(AffiliatedCompanyListActivity.class).setup().get();
        ViewGroup layout = companies.findViewById(R.id.twinkling_refresh_layout);
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // page two fails on the network; a second pull up asks for it again
        trucker.server.stop();
        pullUp(layout);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        trucker.server.start(ProductServer.PORT);
        pullUp(layout);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** Scrolls the list to its end (公司20) and pulls it further up. */
    private static void pullUp(ViewGroup view) throws InterruptedException {
        ((RecyclerView) view.getChildAt(0)).scrollToPosition(19);
        assertTrue(waitForText(view.getRootView(), "公司20"));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 180, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 180, 100, 0));
    }
}
