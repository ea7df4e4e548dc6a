/*
 * Static Android helpers that free an ImageView's or a loose Bitmap's pixel memory, debounce
 * repeated clicks with one shared timestamp, and compare floats with a fixed tolerance.
 */
package com.fenmerex.navi.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapUtils {
    public static void recycleImageViewBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // Only BitmapDrawable content is recycled. Any other kind of drawable is left untouched.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    private static final int MIN_CLICK_INTERVAL=400;
    private static long lastClickTime;
    /**
     * Returns true when called within 400 ms of the last accepted click. Only a false result moves
     * lastClickTime forward, so taps at 1000, 1300 and 1600 ms give false, true, false.
     */
    public static boolean isFastClick(){
        boolean flag=false;
        long curClickTime=System.currentTimeMillis();
        if (Math.abs(curClickTime-lastClickTime)<=MIN_CLICK_INTERVAL){
            flag=true;
        } else {
            lastClickTime=curClickTime;
        }
        return flag;
    }
    public static boolean isFloatEqual(float f1, float f2) {
        return Math.abs(f1 - f2) < 1e-6;
    }
}
