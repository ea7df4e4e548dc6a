package com.fenmerex.navi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Glide 图片加载：网络地址、本地路径、文件与资源
 */
public class GlideImageLoader {
    private static final String TAG = "GlideImageLoader";

    public static void loadImage(Context context, Object model, ImageView view) {
        Glide.with(context).load(model).into(view);
    }

    public static void loadPath(Context context, String path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }

    public static void loadFile(Context context, File file, ImageView view) {
        Glide.with(context).load(file).into(view);
    }

    /**
     * 拍照/压缩后的本地文件，同一路径会被覆盖，故不走缓存
     */
    public static void loadImageFromFile(Context context, File file, ImageView view) {
        Glide.with(context).load(file)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(view);
    }

    public static void loadTransformedImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void loadTransformedImageWithDrawable(Context context, String url, ImageView view, Drawable placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    public static void loadImageWithDrawable(Context context, String url, ImageView view, Drawable placeholder) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    /**
     * 下载图片保存到 file，完成后（view 不为 null 时）显示出来
     */
    public static void downloadAndLoadImage(final Context context, final String url, final File file, final ImageView view) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File cached = Glide.with(appContext).asFile().load(url).submit().get();
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = new FileInputStream(cached);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, "download " + url, e);
                    return;
                }
                if (view != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof Activity && (((Activity) context).isFinishing()
                                    || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()))) {
                                return;
                            }
                            loadImageFromFile(context, file, view);
                        }
                    });
                }
            }
        }).start();
    }
}
