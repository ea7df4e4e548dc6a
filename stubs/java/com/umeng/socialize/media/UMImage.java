package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's UMImage: a thumbnail by resource id or URL (shares here send text
 * only, so it is not kept).
 */
public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
