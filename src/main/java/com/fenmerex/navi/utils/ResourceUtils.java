/*
 * Reads strings, colors and drawables from the application context's resources; any exception is
 * swallowed and a fallback value is returned instead.
 */
package com.fenmerex.navi.utils;

import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class ResourceUtils {

    /**
     * 安全地获取字符串
     */
    public static String getStringSafe(int res) {
        // Returns an empty string when the lookup throws, for example for an unknown id.
        String resStr = "";
        try {
            resStr = GlobalUtil.getContext().getResources()
                            .getString(res);
        } catch (Exception e) {
        }
        return resStr;
    }

    /**
     * 安全地获取颜色
     */
    public static int getColorSafe(int res) {
        // The fallback -1 equals 0xFFFFFFFF, which is opaque white, so a failed lookup reads the
        // same as a white color resource.
        int color = -1;
        try {
            color = GlobalUtil.getContext().getResources()
                            .getColor(res);
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * 安全地获取图片
     */
    public static Drawable getDrawableSafe(int res) {
        // Returns null when the lookup throws, so callers need a null check before using the
        // drawable.
        Drawable drawable = null;
        try {
            drawable = GlobalUtil.getContext().getResources()
                            .getDrawable(res);
        } catch (Exception e) {
        }
        return drawable;
    }
}
