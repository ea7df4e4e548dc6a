package com.welvivik.mvvm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.home.entity.HomeBannerInfoList;

import java.util.List;

/**
 * Banner pager: shows the banners' images, rolls to the next one every few seconds while rolling,
 * marks the current page in a row of dots and reports taps.
 */
public class BannerViewPager extends ViewPager {
    private static final long ROLL_INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<HomeBannerInfoList.HomeBannerInfo> banners;
    private List<ImageView> dots;
    private OnItemClickListener onItemClickListener;
    private boolean rolling;
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            handler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    public BannerViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (dots == null) {
                    return;
                }
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setImageResource(i == position ? R.mipmap.img_select : R.mipmap.img_normal);
                }
            }
        });
    }

    public void setImageUrlsAndAdapter(List<HomeBannerInfoList.HomeBannerInfo> banners) {
        this.banners = banners;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BannerViewPager.this.banners.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(BannerViewPager.this.banners.get(position).imgUrl).into(imageView);
                imageView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The dots, one for each banner in order, that follow the current page.
     */
    public void relevancePoint(List<ImageView> dots) {
        this.dots = dots;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startRoll() {
        if (!rolling) {
            rolling = true;
            handler.postDelayed(rollTask, ROLL_INTERVAL);
        }
    }

    public void stopRoll() {
        rolling = false;
        handler.removeCallbacks(rollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRoll();
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
