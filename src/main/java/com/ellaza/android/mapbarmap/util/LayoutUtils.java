package com.ellaza.android.mapbarmap.util;

/**
 * 同{@link com.ellaza.android.mapbarmap.core.util.LayoutUtils}。
 */
public class LayoutUtils extends com.ellaza.android.mapbarmap.core.util.LayoutUtils {
}
