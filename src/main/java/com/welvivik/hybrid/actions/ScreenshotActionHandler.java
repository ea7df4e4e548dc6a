/*
 * Captures the activity's whole window into a bitmap, optionally crops a region given as
 * fractional margins relative to the web view, and saves the result as a JPEG in the shared camera
 * folder. handleAction takes the capture and picks the region, then saveAlum writes the file, asks
 * the media scanner to index it and shows a toast. The JS callback is never invoked, so the page
 * gets no result either way.
 */
package com.welvivik.hybrid.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.mvvmbase.utils.KLog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class ScreenshotActionHandler extends SimpleActionHandler {
    private static final String TAG = "ScreenshotActionHandler";
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_LEFT = "left";
    private static final String KEY_TOP = "top";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";

    public ScreenshotActionHandler(NewWebviewFragment fragment) {
        super("screenshot2PhotoAlbum", fragment);
    }


    @Override
    public void handleAction(@NonNull String actionName, @Nullable JSONObject params, @Nullable XJsCallback callback) {
        // The decor view is the window's top-level view, so the capture covers everything drawn in
        // the window, not just the web view.
        View view = getActivity().getWindow().getDecorView();
//关键代码，创建大小跟View一样的bitmap
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // Cropping happens only when "margin" is a JSON object; any other value saves the full
        // capture.
        if (params != null && params.has(KEY_MARGIN) && params.optJSONObject(KEY_MARGIN) != null) {
            JSONObject jsonObject = params.optJSONObject(KEY_MARGIN);
            // Values are read as strings. A missing key yields an empty string, which
            // Double.valueOf rejects, so the handler returns without saving anything.
            String left = jsonObject.optString(KEY_LEFT);
            String top = jsonObject.optString(KEY_TOP);
            String width = jsonObject.optString(KEY_WIDTH);
            String height = jsonObject.optString(KEY_HEIGHT);
            KLog.d(TAG, String.format("left::%s  top::%s  width::%s  height::%s", left, top, width, height));
            int screenWidth = bitmap.getWidth();
            int screenHeight = bitmap.getHeight();
            // The difference between capture height and web view height is used as the vertical
            // offset, so "top" is measured from the web view's top edge rather than the window's.
            int webViewHeight = getFragment().getWebView().getHeight();
            KLog.d(TAG, String.format("屏幕宽度::%s  屏幕高度::%s  web高度::%s", screenWidth, screenHeight, webViewHeight));
            //竖向偏移值
            double offhigh = screenHeight - webViewHeight;
            //截取bitmap
            Bitmap bitmap2;
            try {
                // left and width are fractions of the capture width, and top and height are
                // fractions of its height. Example: a 1080x1920 capture with a web view 1800 high
                // and margins 0.1/0.2/0.5/0.3 gives x 108, y 1920*(120/1920+0.2)=504, width 540
                // and height 576. Bitmap.createBitmap requires the region to fit inside the source
                // bitmap.
                bitmap2 = Bitmap.createBitmap(bitmap,
                        (int) (screenWidth * (Double.valueOf(left))),
                        (int) (screenHeight * (offhigh / screenHeight + Double.valueOf(top))),
                        (int) (screenWidth * (Double.valueOf(width))),
                        (int) (screenHeight * Double.valueOf(height)));
            } catch (NumberFormatException e) {
                KLog.d(TAG, "invalid margin value: " + e.getMessage());
                return;
            }
            saveAlum(bitmap2);
        } else {
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap);
            saveAlum(bitmap3);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current millisecond time, so two saves
     * in the same millisecond share one file name. A null bitmap is ignored, and any failure is
     * printed and swallowed, so no toast appears.
     */
    private void saveAlum(Bitmap bt) {

        if (bt == null) {
            return;
        }
        String storePath = "";
        String fileName = "";
        // 获取当前系统时间
        long timeMillis = System.currentTimeMillis();
        // 当前系统时间拼接一个jpg后缀,保存到相册
        fileName = timeMillis + ".jpg";
        //图片保存到系统相册
        storePath = Environment.getExternalStorageDirectory()
                .getPath()
                + "/DCIM/Camera/";
        File appDir = new File(storePath);
        String photoPath = Environment.getExternalStorageDirectory().getPath()+ "/DCIM/Camera/"+fileName;
        File file = new File(photoPath);
        try {
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            FileOutputStream fOut = new FileOutputStream(file);
            //100表示不进行压缩
            bt.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The scan broadcast makes the new file visible to gallery apps. The toast is reached
            // only after the stream closes without an exception.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoPath)));
            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
