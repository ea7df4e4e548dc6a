package com.welvivik.zh_map.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.welvivik.zh_map.map.bean.MapPointBean;

/**
 * Drawing helpers of the map markers.
 */
public class Utils {

    /**
     * The icon resId with text written under it, dps dp high, in textColor (-1: black).
     */
    public static Bitmap getBitmapWithImage(Context context, String text, int textColor, int dps, int resId) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resId);
        if (icon == null || TextUtils.isEmpty(text)) {
            return icon;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor == -1 ? Color.BLACK : textColor);
        paint.setTextSize(dps * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        int width = Math.max(icon.getWidth(), (int) Math.ceil(paint.measureText(text)));
        Bitmap bitmap = Bitmap.createBitmap(width, icon.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(icon, (width - icon.getWidth()) / 2f, 0, null);
        canvas.drawText(text, width / 2f, icon.getHeight() - metrics.ascent, paint);
        return bitmap;
    }

    /**
     * The marker rotation (degrees, counter-clockwise from north) that points from one point to
     * the next.
     */
    public static double getAngle(MapPointBean from, MapPointBean to) {
        return Math.toDegrees(Math.atan2(to.lat - from.lat, to.lon - from.lon)) - 90;
    }
}
