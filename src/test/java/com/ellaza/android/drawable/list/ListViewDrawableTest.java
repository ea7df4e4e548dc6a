package com.ellaza.android.drawable.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ellaza.android.drawable.SimpleTextDrawable;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A list of two items (20 px each, a 4 px divider between them) drawn on black: opaque white as
 * its background, item or item-fill colour is painted, and its items' text shows at the size set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListViewDrawableTest {
    private ListViewDrawable list;
    private SimpleTextDrawable item;

    @Before
    public void setUp() {
        GlobalUtil.setContext(RuntimeEnvironment.getApplication());
        list = new ListViewDrawable();
        item = new SimpleTextDrawable();
        list.setItemDrawable(item);
        list.setItemHeight(20);
        list.setDividerHeight(4);
        list.addItem("北京");
        list.addItem("上海");
        list.setBounds(0, 0, 100, 60);
    }

    @Test
    public void whiteColoursArePainted() {
        item.setSolidColor(Color.WHITE);
        list.setItemBackgroundColor(Color.WHITE);
        Bitmap bitmap = paint();
        assertEquals(Color.WHITE, bitmap.getPixel(99, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(99, 21));
        assertEquals(Color.BLACK, bitmap.getPixel(99, 50));
        list.setBackgroundColor(Color.WHITE);
        assertEquals(Color.WHITE, paint().getPixel(99, 50));
    }

    @Test
    public void itemTextShows() {
        item.setTextColor(Color.RED);
        list.setTextSize(16);
        Bitmap bitmap = paint();
        int red = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 20; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 128) red++;
            }
        }
        assertTrue("red pixels: " + red, red > 0);
    }

    private Bitmap paint() {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        list.draw(new Canvas(bitmap));
        return bitmap;
    }
}
