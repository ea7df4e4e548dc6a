package com.welvivik.mvvm.module.cars.carlist;

import static com.welvivik.mvvm.TruckerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.cars.MyCarDetailActivity;
import com.welvivik.mvvm.module.cars.MyCarModifyCarNumberActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** T4: my cars: the bound truck opens its detail, where its plate number is changed. */
@RunWith(RobolectricTestRunner.class)
public class MyCarListActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting("13900000001");

    @Test
    public void opensTheTruckAndChangesItsPlate() throws Exception {
        MyCarListActivity list = Robolectric.buildActivity(MyCarListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv);
        waitFor(() -> rows.findViewById(R.id.tv_car_plate) != null);
        View plate = rows.findViewById(R.id.tv_car_plate);
        assertEquals("沪A88888", ((TextView) plate).getText().toString());
        ((View) plate.getParent()).performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MyCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        MyCarDetailActivity detailPage = Robolectric.buildActivity(MyCarDetailActivity.class, detail).setup().get();
        waitFor(() -> find(detailPage.findViewById(R.id.linearLayout1), "车牌号") != null);
        find(detailPage.findViewById(R.id.linearLayout1), "车牌号").performClick();

        Intent edit = shadowOf(detailPage).getNextStartedActivity();
        assertEquals(MyCarModifyCarNumberActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<MyCarModifyCarNumberActivity> editPage = Robolectric.buildActivity(MyCarModifyCarNumberActivity.class, edit).setup();
        ((EditText) editPage.get().findViewById(R.id.editttext_car_number)).setText("沪B66666");
        editPage.get().findViewById(R.id.btn_ok).performClick();
        waitFor(editPage.get()::isFinishing);
        assertEquals("沪B66666", trucker.server.cars.get(0).plate);
    }

    /** The clickable row whose title is the text. */
    private static View find(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
            return row;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
