package com.welvivik.mvvm.module.sos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SOS page lists the server's emergency numbers; tapping one calls it. */
@RunWith(RobolectricTestRunner.class)
public class SosActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting();

    @Test
    public void listsNumbersAndCallsTheTappedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SosActivity activity = Robolectric.buildActivity(SosActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_sos);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        View row = list.getChildAt(0);
        assertEquals("报警电话", ((TextView) row.findViewById(R.id.tv_tel_name)).getText().toString());
        assertEquals("110", ((TextView) row.findViewById(R.id.tv_tel_number)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:110", call.getDataString());
    }
}
