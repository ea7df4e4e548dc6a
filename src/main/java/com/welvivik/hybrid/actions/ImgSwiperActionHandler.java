/*
 * Handles "imgSwiper" by turning the page's image list into a string array and opening the photo
 * viewer activity at the chosen index. Each entry is converted with toString, and blank entries
 * are replaced by a placeholder so the array keeps one slot per image.
 */
package com.welvivik.hybrid.actions;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.library_base.widget.PhotoDialogActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看图片
 */
public class ImgSwiperActionHandler extends SimpleActionHandler {

    public ImgSwiperActionHandler(NewWebviewFragment fragment) {
        super("imgSwiper", fragment);
    }

    private static final String KEY_IMAGEARRAY = "imageArray";
    private static final String KEY_SELECTEDINDEX = "selectedIndex";

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) {
            return;
        }
        try {
            // getJSONArray throws when imageArray is missing or is not an array, and the catch
            // below turns that into a quiet return.
            JSONArray imageUrls = actionMessage.getJSONArray(KEY_IMAGEARRAY);
            // A missing selectedIndex becomes 0, so the viewer then starts at the first image.
            int selectedIndex = actionMessage.optInt(KEY_SELECTEDINDEX);
            if (imageUrls == null || imageUrls.length() == 0) { return; }
            String [] datas = new String[imageUrls.length()];
            for (int i = 0; i < imageUrls.length(); i++) {
                // A placeholder is kept instead of skipping blanks so that positions stay the
                // same: for ["a","","c"] the array becomes ["a","empty","c"], and index 2 still
                // points at c.
                String tempData = "empty";
                if (imageUrls.get(i) != null && (!TextUtils.isEmpty(imageUrls.get(i).toString()))) {
                    tempData = imageUrls.get(i).toString();
                }
                datas[i] = tempData;
            }
            getActivity().startActivity(new Intent(getActivity(), PhotoDialogActivity.class)
                                     .putExtra("flag", 103)
                                     .putExtra("imageUrls", datas)
                                     .putExtra("currentPosition", selectedIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
