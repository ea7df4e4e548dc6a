package com.fenmerex.navi.viewer.widget.vehicleinfowidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 按网址显示品牌图标；useNetwork 为 true 时不用磁盘缓存，总是从网络取
 */
public class MyImageView extends AppCompatImageView {
    public boolean useNetwork;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURL(String url) {
        RequestOptions options = useNetwork ? new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE) : new RequestOptions();
        Glide.with(getContext()).load(url).apply(options).into(this);
    }
}
