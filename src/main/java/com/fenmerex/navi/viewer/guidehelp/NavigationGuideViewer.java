/*
 * Shows a swipeable guide of animated GIF pages over the map and closes itself when the user
 * finishes it. appear() sets up the pager, loads one GifImageView per entry of imgs through
 * createGuideView, builds one indicator dot per loaded page and starts the first GIF.
 * GuidePageListener keeps the dots, GIF playback and next button in step with the page the user is
 * on. A drag on the last page or a click on the next button calls onRegulationChanged, which
 * clears guideViews, leaves full screen, goes back a page and finishes the DeviceInitTask.
 * guideViews is shared by the adapter and the listener, and once it is null both of them stop
 * acting.
 */
package com.fenmerex.navi.viewer.guidehelp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.theme.ThemeManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.ExitConfirmDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.DeviceInitTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 导航引导页
 */
public class NavigationGuideViewer extends MapOverlayViewer {
    private static final String VIEWER_CLASS_NAME = "com.fenmerex.navi.viewer.system.SystemNavigationGuideViewer";
    private Context context;
    private ViewPager guidePager;
    private LinearLayout pointLayout;
    private ArrayList<GifImageView> guideViews;
    /**
     * True only while the user is actively dragging the pager; set in onPageScrollStateChanged and
     * read in onPageScrolled.
     */
    private boolean scrolling;
    /**
     * Indicator dots, one per loaded guide page and indexed like guideViews.
     */
    private ImageView imageViews[];
    /**
     * Index of the dot currently drawn as selected; selectPoint moves it.
     */
    private int currentIndex;
    /**
     * Shown or hidden by the back key, so back does not close the guide directly.
     */
    private ExitConfirmDialog exitHelper;
    private Button nextButton;
    /**
     * Guide GIF resources in page order, paired by index with guideImgNames, so both arrays must
     * keep the same length.
     */
    private int[] imgs = {
            R.drawable.fdnavi_guide1_gif,
            R.drawable.fdnavi_guide2_gif,
            R.drawable.fdnavi_guide3_gif,
    };
    /**
     * Names used to fetch the same GIFs from a loaded skin through ThemeManager.
     */
    private String[] guideImgNames = {
            "fdnavi_guide1_gif",
            "fdnavi_guide2_gif",
            "fdnavi_guide3_gif",
    };
    /**
     * Lets the last-page drag in onPageScrolled call onRegulationChanged only once, although
     * onPageScrolled fires many times during one drag.
     */
    private boolean canFinish = true;
    /**
     * Set in onPageSelected when the selected index is the last loaded page.
     */
    private boolean onLastPage = false;
    @Override
    protected void setMyViewerParam() {
        this.myViewerParam.value = R.layout.fdnavi_fdsystem_navi_guide;
        this.myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        if (isInitView()) {
            View rootView = this.getContentView();
            context = GlobalUtil.getContext();
            guidePager = (ViewPager) rootView.findViewById(R.id.guide);
            pointLayout = (LinearLayout) rootView.findViewById(R.id.guide_point);
            exitHelper = new ExitConfirmDialog(false);
            nextButton = (Button) rootView.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRegulationChanged();
                }
            });
            // Stays hidden until onPageSelected reaches the last page.
            nextButton.setVisibility(View.GONE);
            guidePager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one attached, so with three pages and the
            // middle one shown, all three are attached.
            guidePager.setOffscreenPageLimit(1);
            guidePager.setOnPageChangeListener(new GuidePageListener());

            loadGuideViews();
            // With no GIF loaded there is nothing to show, so the guide closes at once instead of
            // showing an empty pager.
            if (guideViews == null || guideViews.size() == 0) {
                onRegulationChanged();
            } else {
                initPointIndicator();
                // The adapter was attached while guideViews was still null and reported a count of
                // 0, so it must be told the count changed before the first GIF is started.
                pagerAdapter.notifyDataSetChanged();
                ((GifDrawable) guideViews.get(0).getDrawable()).start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 关闭引导页
     */
    private void onRegulationChanged() {
        // Clearing guideViews first makes getCount return 0 and turns the adapter callbacks and
        // the page listener into no-ops while the page is left.
        guideViews = null;
        pagerAdapter.notifyDataSetChanged();
        AppUtil.exitFullScreen(MainActivity.getInstance());
        PageManager.back();
        ViewerRegistry.getInstance().getTask(DeviceInitTask.class).finish();
    }

    /**
     * Builds the views in imgs order and flags only the last index as isLast. It stops at the
     * first id that is not positive or at the first exception, so later pages are dropped and the
     * dots and last-page checks follow the shorter list.
     */
    private void loadGuideViews() {
        guideViews = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            try {
                if (imgs[i] > 0) {
                    String imgName = guideImgNames[i];
                    if (i == imgs.length - 1) {
                        guideViews.add(createGuideView(imgs[i], imgName, true));
                    } else {
                        guideViews.add(createGuideView(imgs[i], imgName, false));
                    }

                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 创建引导页视图
     */
    private GifImageView createGuideView(int resId, String imgName, boolean isLast) {
        GifImageView guideView = new GifImageView(GlobalUtil.getContext());
        GifDrawable gifFromResource = null;
        try {
            // With no skin loaded and no skin resources the GIF comes from the app resources;
            // otherwise ThemeManager supplies it by name.
            if (!ThemeManager.getInstance().isSkinLoaded() && ThemeManager.getInstance().getSkinResources() == null) {
                gifFromResource = new GifDrawable(GlobalUtil.getContext().getResources(), resId);
            } else {
                gifFromResource = ThemeManager.getInstance().getGifDrawable(imgName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the skin lookup returned null, or either load threw, the app resource is tried once
        // more.
        if (gifFromResource == null) {
            try {
                gifFromResource = new GifDrawable(GlobalUtil.getContext().getResources(), resId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        guideView.setImageDrawable(gifFromResource);
        // Each GIF starts stopped and plays a single loop; GuidePageListener starts or resets it
        // when its page is shown.
        gifFromResource.stop();
        gifFromResource.setLoopCount(1);
        //适配真实尺寸
        float densityRatio = getDensityRatio(GlobalUtil.getContext().getResources(), resId);
        //图原宽
        int realW = (int) (gifFromResource.getIntrinsicWidth() / densityRatio);
        //图原高
        int realH = (int) (gifFromResource.getIntrinsicHeight() / densityRatio);
        //屏幕宽
        int rootW = getWindowVisibleWidth();
        //屏幕高
        int rootH = getWindowVisibleHeight() - NaviStateManager.getInstance().getMode();

        //以适合屏幕的方式设置scaleX/scaleY
        float rateW = (float) rootW / realW;
        // Stretches the view along the axis that has the larger fill ratio. Example: a visible
        // area of 1920x1000 and an image of 800x600 give rateW 2.4 and rateH about 1.67, so scaleX
        // becomes about 1.44 and scaleY stays 1.
        float rateH = (float) rootH / realH;
        if (rateW > rateH) {
            guideView.setScaleX(rateW / rateH);
        } else {
            guideView.setScaleY(rateH / rateW);
        }

        return guideView;
    }

    /**
     * Swaps the selected dot image from currentIndex to index; a negative index, or the index
     * already selected, changes nothing.
     */
    private void selectPoint(int index) {
        if (index < 0) {
            return;
        }
        if (currentIndex != index) {
            imageViews[index].setImageResource(R.drawable.fdnavi_carousel2);
            imageViews[currentIndex].setImageResource(R.drawable.fdnavi_carousel1);
            currentIndex = index;
        }
    }

    /**
     * 适配器
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Zero while guideViews is null, which is the case before loading and after the guide
            // closes.
            return guideViews == null ? 0 : guideViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (guideViews == null) {
                return null;
            }
            // Pages are the prebuilt views themselves, so the same GifImageView is added again
            // whenever the pager recreates that position.
            View view = guideViews.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (guideViews == null) {
                return;
            }
            container.removeView(guideViews.get(position));
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    };

    /**
     * Must run after loadGuideViews because it sizes the dot array from guideViews. Every dot
     * shares the same wrap-content params, is tagged with its index, and dot 0 starts selected.
     */
    private void initPointIndicator() {
        int guideViewsSize = guideViews.size();
        imageViews = new ImageView[guideViewsSize];
        int dotPadding = (int) GlobalUtil.getContext().getResources().getDimension(R.dimen.fdnavi_space_9);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < guideViewsSize; i++) {
            ImageView iv = createPointView(dotPadding);
            iv.setLayoutParams(params);

            imageViews[i] = iv;
            imageViews[i].setEnabled(true);
            imageViews[i].setTag(i);
            pointLayout.addView(iv);
        }
        // 置第一个点被选中
        currentIndex = 0;
        imageViews[currentIndex]
                .setImageResource(R.drawable.fdnavi_carousel2);
    }

    private ImageView createPointView(int dotPadding) {
        ImageView indicator = new ImageView(GlobalUtil.getContext());
        indicator.setImageResource(R.drawable.fdnavi_carousel1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            indicator.setBaselineAlignBottom(true);
        }
        indicator.setPadding(dotPadding, dotPadding, dotPadding, dotPadding);
        return indicator;
    }

    public class GuidePageListener implements ViewPager.OnPageChangeListener {

        /*
         * 滑动中
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (guideViews == null) {
                return;
            }
            // During an active drag every GIF is paused. Otherwise, once a page sits exactly in
            // place (offset 0), that page's GIF is resumed unless it has already finished its
            // single loop.
            if (scrolling) {
                //滑动中
                for (int i = 0; i < guideViews.size(); i++) {
                    GifDrawable drawable = (GifDrawable) guideViews.get(i).getDrawable();
                    drawable.stop();
                }
            } else {
                //滑动结束
                if (positionOffsetPixels == 0) {
                    if (!((GifDrawable) guideViews.get(position).getDrawable()).isAnimationCompleted()) {
                        ((GifDrawable) guideViews.get(position).getDrawable()).start();
                    }
                }
            }

            // A drag on the last page while the offset is still 0 closes the guide; canFinish
            // keeps this to one call.
            if (onLastPage && scrolling) {
                if (positionOffsetPixels == 0 && canFinish) {
                    canFinish = false;
                    onRegulationChanged();
                }
            }
        }

        /*
         * 完全进入，最上方
         */
        @Override
        public void onPageSelected(int index) {
            // Plays the selected page's GIF from the start through reset() and stops every other
            // GIF, then shows the next button only on the last page.
            if (guideViews == null) {
                return;
            }
            //切换动图
            selectPoint(index);
            // The last page is judged against guideViews.size(), not imgs.length.
            onLastPage = (index == guideViews.size() - 1);
            for (int i = 0; i < guideViews.size(); i++) {
                if (i == index) {
                    GifDrawable drawable = (GifDrawable) guideViews.get(index).getDrawable();
                    drawable.reset();
                } else {
                    GifDrawable drawable = (GifDrawable) guideViews.get(i).getDrawable();
                    drawable.stop();
                }

            }
            if (index == guideViews.size() - 1) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only an active drag counts as scrolling.
            scrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
        }
    }

    /**
     * Back never leaves the guide: it shows the exit dialog, or hides it if it is already showing,
     * and always reports the key as handled.
     */
    @Override
    public boolean onBackPressed() {
        //弹出或关闭对话框
        if (exitHelper != null) {
            if (!exitHelper.isShowing()) {
                exitHelper.show2();
            } else {
                exitHelper.dismiss();
            }
        }
        return true;
    }

    /**
     * Returns screen dpi divided by the density of the resource's folder; createGuideView divides
     * the GIF's intrinsic size by it. DENSITY_DEFAULT counts as 160, and DENSITY_NONE or any value
     * not above 0 gives 1. Example: a GIF from a 240 dpi folder on a 480 dpi screen gives 2, so an
     * intrinsic width of 1600 becomes 800.
     */
    static float getDensityRatio(@NonNull Resources resources, @DrawableRes @RawRes int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        int assetDensity = value.density;
        int sysDensity = resources.getDisplayMetrics().densityDpi;
        if (assetDensity == TypedValue.DENSITY_DEFAULT) {
            assetDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (assetDensity == TypedValue.DENSITY_NONE) {
            assetDensity = 0;
        }
        return assetDensity > 0 && sysDensity > 0 ? (float) sysDensity / assetDensity : 1f;
    }

}
