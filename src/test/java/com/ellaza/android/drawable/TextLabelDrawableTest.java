package com.ellaza.android.drawable;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A label whose text changes after it was drawn asks to be redrawn and then shows the new text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLabelDrawableTest {

    @Test
    public void newTextAfterDrawIsRedrawn() {
        GlobalUtil.setContext(RuntimeEnvironment.getApplication());
        TextLabelDrawable label = label("北京");
        draw(label);
        boolean[] invalidated = {false};
        label.setCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidated[0] = true; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        label.setText("上海市浦东新区");
        assertTrue(invalidated[0]);
        assertTrue(draw(label).sameAs(draw(label("上海市浦东新区"))));
    }

    private static TextLabelDrawable label(String text) {
        TextLabelDrawable label = new TextLabelDrawable();
        label.setBounds(0, 0, 300, 40);
        label.setText(text);
        return label;
    }

    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
