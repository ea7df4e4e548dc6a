package com.welvivik.mvvm.module.login;

import static com.welvivik.mvvm.TruckerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.main.MainActivity;
import com.welvivik.mvvm.module.mine.AccountModifyNameActivity;
import com.welvivik.mvvm.module.mine.SettingAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone login with the SMS code the server sends; the user is stored and the main screen opens; account settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting();

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000001");
        activity.findViewById(R.id.tv_get_yzm).performClick();
        waitFor(() -> trucker.server.smsCode("13900000001") != null);
        ((EditText) activity.findViewById(R.id.et_yzm)).setText(trucker.server.smsCode("13900000001"));
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(UserDataSource.getInstance().getUserInfo().getToken());

        // account settings: a tap on the name opens its change
        SettingAccountActivity account = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        ((View) account.findViewById(R.id.tv_name).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountModifyNameActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }
}
