package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for CompressHelper: decodes an image (a content/file Uri or a Bitmap), scales it down
 * to fit the maximum size, and writes it with the chosen format and quality into the destination
 * directory. Returns the written file, or null if the image cannot be read or written.
 */
public class CompressHelper {
    private final Context context;
    private float maxWidth = 720.0f;
    private float maxHeight = 960.0f;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private static final int QUALITY = 80;
    private String destinationDirectoryPath;
    private String fileName;

    private CompressHelper(Context context) {
        this.context = context;
        this.destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "CompressHelper";
    }

    public File compressToUri(Uri uri) {
        Bitmap source = decodeSampled(uri);
        if (source == null) {
            return null;
        }
        String name = fileName;
        if (name == null) {
            String last = uri.getLastPathSegment();
            name = last == null ? String.valueOf(System.currentTimeMillis()) : new File(last).getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        try {
            return write(source, name);
        } finally {
            source.recycle();
        }
    }

    public File compressToUri(Bitmap bitmap) {
        return write(bitmap, fileName == null ? String.valueOf(System.currentTimeMillis()) : fileName);
    }

    private Bitmap decodeSampled(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private File write(Bitmap source, String name) {
        float ratio = Math.min(1f, Math.min(maxWidth / source.getWidth(), maxHeight / source.getHeight()));
        Bitmap scaled = ratio < 1f
                ? Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * ratio)),
                        Math.max(1, Math.round(source.getHeight() * ratio)), true)
                : source;
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + extension());
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(compressFormat, QUALITY, out);
        } catch (IOException e) {
            return null;
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
        }
        return file;
    }

    private String extension() {
        if (compressFormat == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        if (compressFormat == Bitmap.CompressFormat.WEBP) {
            return ".webp";
        }
        return ".jpg";
    }

    public static class Builder {
        private final CompressHelper helper;

        public Builder(Context context) {
            helper = new CompressHelper(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            helper.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            helper.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            helper.fileName = fileName;
            return this;
        }

        public CompressHelper build() {
            return helper;
        }
    }
}
