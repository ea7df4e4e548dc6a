package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for Baidu map SDK's BitmapDescriptor: the image of a marker or line texture, by
 * resource id, asset path or bitmap (the map is not drawn, so it is not decoded).
 */
public final class BitmapDescriptor {
    final int resId;
    final String assetPath;
    final Bitmap bitmap;

    BitmapDescriptor(int resId, String assetPath, Bitmap bitmap) {
        this.resId = resId;
        this.assetPath = assetPath;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
