package com.welvivik.library_base.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user take a photo or, unless onlyCamera, pick one from the album; the image is saved to
 * a file in the cache and handed to the callback. The activity forwards onActivityResult here.
 */
public class SelectImageDialog {
    private static final int REQUEST_CAMERA = 0x501;
    private static final int REQUEST_ALBUM = 0x502;
    private final Activity activity;
    private final OnSelectCallback callback;
    private final boolean onlyCamera;

    public SelectImageDialog(Activity activity, OnSelectCallback callback) {
        this(activity, callback, false);
    }

    public SelectImageDialog(Activity activity, OnSelectCallback callback, boolean onlyCamera) {
        this.activity = activity;
        this.callback = callback;
        this.onlyCamera = onlyCamera;
    }

    public void showDialog() {
        List<String> items = new ArrayList<>();
        items.add("拍照");
        if (!onlyCamera) {
            items.add("从相册选择");
        }
        new BottomSheetDialog(activity, items).setOnSheetItemClickListener(index -> {
            if (index == 0) {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
            }
        }).showCancel().showDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        File file = new File(activity.getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                callback.onTakePicture(file);
            } else {
                Uri uri = data.getData();
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                callback.onTakeAlbum(file);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callback.onCancel();
        }
    }

    public interface OnSelectCallback {
        void onTakePicture(File file);

        void onTakeAlbum(File file);

        void onCancel();
    }
}
