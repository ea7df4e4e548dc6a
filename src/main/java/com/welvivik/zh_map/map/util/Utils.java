package com.welvivik.zh_map.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.zh_map.map.bean.MapPointBean;

/**
 * Drawing helpers of the map markers.
 */
public class Utils {

    /**
     * The view of layoutId (a label bubble) drawn into a bitmap: text in its text view, in textColor
     * (-1: as the layout has it), and the icon resId in its image view, where it has one.
     */
    public static Bitmap getBitmapWithImage(Context context, String text, int textColor, int layoutId, int resId) {
        View pop = LayoutInflater.from(context).inflate(layoutId, null);
        TextView label = find(pop, TextView.class);
        ImageView icon = find(pop, ImageView.class);
        if (label != null) {
            label.setText(text);
            if (textColor != -1) {
                label.setTextColor(textColor);
            }
        }
        if (icon != null) {
            icon.setImageResource(resId);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pop.measure(unspecified, unspecified);
        if (pop.getMeasuredWidth() == 0 || pop.getMeasuredHeight() == 0) {
            return null;
        }
        pop.layout(0, 0, pop.getMeasuredWidth(), pop.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(pop.getMeasuredWidth(), pop.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        pop.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The marker rotation (degrees, counter-clockwise from north) that points from one point to
     * the next.
     */
    public static double getAngle(MapPointBean from, MapPointBean to) {
        return Math.toDegrees(Math.atan2(to.lat - from.lat, to.lon - from.lon)) - 90;
    }
}
