package com.welvivik.library_base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen image viewer: swipes through the "imageUrls" extra, starting at "currentPosition";
 * a tap closes it.
 */
public class PhotoDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] urls = getIntent().getStringArrayExtra("imageUrls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        if (urls == null) {
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnViewTapListener((view, x, y) -> finish());
                Glide.with(PhotoDialogActivity.this).load(urls[position]).into(photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("currentPosition", 0));
    }
}
