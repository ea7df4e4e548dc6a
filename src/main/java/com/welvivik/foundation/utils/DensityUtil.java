package com.welvivik.foundation.utils;

import android.content.Context;

/**
 * dp/px conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
