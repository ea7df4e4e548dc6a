package com.welvivik.mvvm.module.certification;

import static com.welvivik.mvvm.Screens.click;
import static com.welvivik.mvvm.Screens.dialog;
import static com.welvivik.mvvm.Screens.idle;
import static com.welvivik.mvvm.Screens.started;
import static com.welvivik.mvvm.Screens.texts;
import static com.welvivik.mvvm.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.welvivik.mvvm.R;
import com.welvivik.orclibrary.common.ORCType;
import com.welvivik.orclibrary.ui.CardVideoActivity;
import com.welvivik.orclibrary.ui.HelpActivity;
import com.welvivik.orclibrary.ui.OrcLoadingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Real-name certification takes the card photos and submits to its result; the card OCR page takes a picture to recognition. */
@RunWith(RobolectricTestRunner.class)
public class RealNameIdentifyActivityTest {

    @Test
    public void photographsSubmitsAndShowsSuccess() throws Exception {
        RealNameIdentifyActivity activity = Robolectric.buildActivity(RealNameIdentifyActivity.class).setup().get();
        activity.findViewById(R.id.iv_number_front).performClick();
        click(dialog(), "拍照");
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app answers with its picture
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        idle();
        File[] saved = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("select_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // the form names its fields; the submit button is found by its word
        assertTrue(waitForText(activity.getWindow().getDecorView(), "身份证号"));
        click(activity.getWindow().getDecorView(), "提交");
        Activity result = started(activity);
        assertEquals(IdentifyResultActivity.class, result.getClass());
        // the page tells the outcome and shows the success part only
        View root = result.getWindow().getDecorView();
        assertTrue(waitForText(root, "认证成功"));
        assertFalse(texts(root).contains("认证失败"));
        assertFalse(texts(root).contains("重新认证"));
    }

    @Test
    public void cardPageShowsHelpAndSendsThePictureToRecognition() throws Exception {
        Intent open = new Intent().putExtra(CardVideoActivity.KEY_TYPE, ORCType.VEHICLE_LICENSE);
        CardVideoActivity camera = Robolectric.buildActivity(CardVideoActivity.class, open).setup().get();
        assertEquals("请拍摄您的行驶证主页", ((TextView) camera.findViewById(com.welvivik.orclibrary.R.id.warningText)).getText().toString());
        camera.findViewById(com.welvivik.orclibrary.R.id.ic_helpexplain).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        camera.findViewById(com.welvivik.orclibrary.R.id.ic_open_picture).performClick();
        ShadowActivity.IntentForResult album = shadowOf(camera).getNextStartedActivityForResult();
        File picture = new File(camera.getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult recognition = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(OrcLoadingActivity.class.getName(), recognition.intent.getComponent().getClassName());
        assertEquals(picture.getPath(), recognition.intent.getStringExtra(CardVideoActivity.KEY_IMAGE_PATH));
        assertEquals(ORCType.VEHICLE_LICENSE, recognition.intent.getSerializableExtra(CardVideoActivity.KEY_TYPE));
    }
}
