package com.welvivik.orclibrary.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Image scaling.
 */
public class ImageUtil {

    /**
     * Scales the image down, keeping its proportions, until it fits in pixelW x pixelH, then
     * rotates it by degree; a smaller image is only rotated.
     */
    public static Bitmap ratio(Bitmap image, float pixelW, float pixelH, int degree) {
        if (image == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(pixelW / image.getWidth(), pixelH / image.getHeight()));
        if (scale == 1f && degree == 0) {
            return image;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
