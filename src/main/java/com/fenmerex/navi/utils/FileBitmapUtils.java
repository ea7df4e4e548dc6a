package com.fenmerex.navi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件与位图的读写
 */
public class FileBitmapUtils {
    private static final String TAG = "FileBitmapUtils";
    /** 解码相册图片时长边的上限 */
    private static final int MAX_DECODE_SIZE = 1024;

    public static void copyFile(String srcPath, String destPath, String destFolder) {
        File folder = new File(destFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            InputStream in = new FileInputStream(srcPath);
            OutputStream out = new FileOutputStream(destPath);
            copy(in, out);
            in.close();
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "copyFile " + srcPath, e);
        }
    }

    /**
     * 序列化对象到应用私有目录下的文件，obj 为 null 时写入 null（清空）
     */
    public static void writeObjectToFile(Context context, String fileName, Object obj) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(obj);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "writeObjectToFile " + fileName, e);
        }
    }

    public static String readAssetText(String fileName) {
        try {
            InputStream in = GlobalUtil.getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readAssetText " + fileName, e);
            return "";
        }
    }

    public static void saveJpegToGallery(Context context, Bitmap bitmap, String title) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }

    /**
     * @return 路径中的文件名，不含目录和扩展名
     */
    public static String getFileBaseName(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String md5Of(File file) {
        try {
            return Md5Util.getFileMd5(file);
        } catch (IOException e) {
            Log.e(TAG, "md5Of " + file, e);
            return "";
        }
    }

    /**
     * 按长边不超过 {@link #MAX_DECODE_SIZE} 采样解码
     */
    public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    public static Bitmap loadBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Drawable loadDrawable(File file) {
        Bitmap bitmap = loadBitmap(file);
        return bitmap == null ? null : new BitmapDrawable(GlobalUtil.getContext().getResources(), bitmap);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
