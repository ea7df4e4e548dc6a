package com.welvivik.mvvmbase.binding.viewadapter.image;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ViewAdapter {

    /**
     * Loads url into the view with placeholderRes as placeholder and error image; an empty url
     * shows placeholderRes alone. isRound crops the image to a circle.
     */
    @BindingAdapter(value = {"url", "placeholderRes", "isRound"}, requireAll = false)
    public static void setImageUri(ImageView imageView, String url, int placeholderRes, boolean isRound) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholderRes).error(placeholderRes);
        if (isRound) {
            options = options.circleCrop();
        }
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
