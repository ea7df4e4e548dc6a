package com.welvivik.mvvm.module.cars.carlist;

import static com.welvivik.mvvm.TruckerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.cars.AddCarActivity;
import com.welvivik.mvvm.module.cars.MyCarDetailActivity;
import com.welvivik.mvvm.module.cars.MyCarModifyCarNumberActivity;
import com.welvivik.orclibrary.ui.CardVideoActivity;
import com.welvivik.orclibrary.ui.OrcLoadingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * My cars: the bound truck opens its detail, where its plate number is changed; a photo of a
 * vehicle licence, read by the recognition, fills the add-car form.
 */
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

    /** A truck removed elsewhere leaves the list when the screen comes back. */
    @Test
    public void aRemovedTruckLeavesTheList() throws Exception {
        ActivityController<MyCarListActivity> list = Robolectric.buildActivity(MyCarListActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv);
        waitFor(() -> rows.findViewById(R.id.tv_car_plate) != null);
        trucker.server.cars.clear();
        list.pause().resume();
        waitFor(() -> rows.findViewById(R.id.tv_car_plate) == null);
        assertNull(rows.findViewById(R.id.tv_car_plate));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLicencePhotoFillsTheAddCarForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        add.findViewById(R.id.vehicle_license_iv).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        CardVideoActivity cameraPage = Robolectric.buildActivity(CardVideoActivity.class, camera.intent).setup().get();
        cameraPage.findViewById(com.welvivik.orclibrary.R.id.ic_open_picture).performClick();
        // the licence, drawn on white in a Chinese font, is the picture picked in the album
        Bitmap card = Bitmap.createBitmap(480, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.setTextSize(22);
        pen.setTypeface(Typeface.createFromFile("/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc"));
        String[] lines = {"号牌号码 沪C24680", "车辆识别代号 LFWSRXRJ5J1E12345", "发动机号码 CA6DM2420E"};
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 16, 40 + 40 * i, pen);
        File photo = new File(cameraPage.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cameraPage).receiveResult(shadowOf(cameraPage).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent recognition = shadowOf(cameraPage).getNextStartedActivityForResult().intent;
        OrcLoadingActivity loading = Robolectric.buildActivity(OrcLoadingActivity.class, recognition).setup().get();
        waitFor(loading::isFinishing);
        shadowOf(cameraPage).receiveResult(recognition, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
        shadowOf(add).receiveResult(camera.intent, shadowOf(cameraPage).getResultCode(), shadowOf(cameraPage).getResultIntent());
        waitFor(() -> add.findViewById(R.id.edittext_frameNum) != null);
        assertEquals("LFWSRXRJ5J1E12345", ((EditText) add.findViewById(R.id.edittext_frameNum)).getText().toString());
        assertEquals("CA6DM2420E", ((EditText) add.findViewById(R.id.edittext_engineNum)).getText().toString());
        assertEquals("沪C24680", ((EditText) add.findViewById(R.id.edittext_carno)).getText().toString());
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
