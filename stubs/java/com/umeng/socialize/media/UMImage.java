package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's UMImage: a thumbnail by resource id or URL.
 */
public class UMImage {
    final int resId;
    final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
