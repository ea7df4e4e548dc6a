package com.welvivik.mvvm.module.main;

import static com.welvivik.mvvm.Screens.click;
import static com.welvivik.mvvm.Screens.started;
import static com.welvivik.mvvm.Screens.texts;
import static com.welvivik.mvvm.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts with its modules; with nobody logged in, the main screen leads to login; its pages are titled by their own names. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting();

    @Test
    public void startWithoutUserOpensLogin() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pagesShowTheirOwnTitleNotTheAppsName() throws Exception {
        trucker.logIn("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        View screen = main.getWindow().getDecorView();
        assertTrue(waitForText(screen, "我的车辆"));
        assertEquals("我的", texts(screen).get(0));
        assertFalse(texts(screen).contains("货车导航"));
        click(screen, "我的车辆");
        Activity cars = started(main);
        assertEquals("我的车辆", texts(cars.getWindow().getDecorView()).get(0));
    }
}
