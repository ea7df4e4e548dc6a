/*
 * Shows an ImageView compass needle that follows the map heading, and resets the map to face north
 * when tapped. updateHeading stores 360 minus the map heading in mNewHeading. It then starts a 50
 * ms RotateAnimation from mOldHeading, either directly on the main thread or through a
 * CompassViewHandler message. When a rotation ends pointing north (0 or 360) and it is not the
 * first end event since that animation was set up, mRunnable plays a fade. The fade's own end
 * listener then sets the view GONE. The view is made visible again by the next heading update.
 * setVisibility is always applied on the main thread: hiding clears animations, and showing resets
 * mOldHeading to 0.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ellaza.mapdal.NativeEnv;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 指南针控件
 *
 */

public class CompassView extends ImageView {
    /** TAG */
    private static final String TAG = "[CompassView]";
    /** 指南针旋转动画时长 */
    public static final int ROTATION_ANIMATION_DURATION = 400;
    /** 指南针透明变化动画时长 */
    public static final int ALPHA_ANIMATION_DURATION = 400;

    // 地图控件
    private MapView mMapView = null;
    // 指南针的单击监听器
    private OnClickListener mOnClickListener = null;
    // 旧方向角
    private float mOldHeading = 0;
    // 新方向角
    private float mNewHeading = 0;
    // 上下文
    private Context mContext = null;
    // 处理器
    private Handler mHandler = null;
    // 旋转动画
    private RotateAnimation mAnimation = null;
    // 透明动画
    private AlphaAnimation mAlphaAnimation = null;

    // 北向消失模式
    private boolean mEnableGoneUnderNorthMode = true;

    /**
     * 用一个标记，当第一次出现指南针消失动画的时候，是不执行消失
     */
    private boolean isFirstEnded = true;

    /**
     * 指南针View消息处理器
     * 
     */
    private static class CompassViewHandler extends Handler {
    	/**
    	 * The weak reference keeps a queued message from holding the view strongly; if the view
    	 * has been collected, the message is ignored.
    	 */
    	private WeakReference<CompassView> mCompassView = null;
        public CompassViewHandler(CompassView compassView){
        	mCompassView = new WeakReference<CompassView>(compassView);
        }

        @Override
        public void handleMessage(Message msg) {
        	CompassView compassView = mCompassView.get();
        	if (compassView != null) {
        		// The message carries no heading; the rotation reads the latest mNewHeading when
        		// the message is handled.
        		compassView.startRotationAnimation();
        	}
        }
    }

    /**
     * 构造函数
     * @param context
     */
    public CompassView(Context context) {
        super(context);
        init(context);
    }

    /**
     *  构造函数
     * @param context
     * @param attrs
     */
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化函数
     * @param context
     */
    private void init(Context context) {
        mOldHeading = 0f;
        mContext = context;
        // The fade runs from opaque to transparent, and fillAfter keeps the view transparent after
        // it ends, until the next animation replaces it.
        mAlphaAnimation = new AlphaAnimation(1F, 0F);
        mAlphaAnimation.setDuration(CompassView.ALPHA_ANIMATION_DURATION);
        mAlphaAnimation.setInterpolator(new DecelerateInterpolator());
        mAlphaAnimation.setFillAfter(true);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
	        	// If the heading has moved away from north by the time the fade starts, the fade
	        	// is cancelled so the needle stays visible.
	        	if (mNewHeading == 360 || mNewHeading == 0) {
					// 切换为指南针模式
				} else {
					// 切换为地图正北方向
    				mAlphaAnimation.cancel();
				}
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
	        	if (mNewHeading == 360 || mNewHeading == 0) {
					// 切换为指南针模式
				} else {
					// 切换为地图正北方向
    				mAlphaAnimation.cancel();
				}
            }

            // The view is set GONE only if the needle still points north when the fade finishes.
            @Override
            public void onAnimationEnd(Animation animation) {
            	// mNewHeading值满足下面的条件时为正北指向
				if (mNewHeading == 360 || mNewHeading == 0) {
					// 切换为指南针模式
                    setVisibility(View.GONE);
				} else {
					// 切换为地图正北方向
				}
            }
        });

        // 重置的时候 执行动画
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a map view the tap does nothing at all, and the custom listener is not
                // called either. Otherwise the renderer animates to heading 0 and elevation 90
                // over 400 ms, and then the custom listener runs.
                if (null != mMapView) {
                    mMapView.getMapRenderer().beginAnimations();
                    mMapView.getMapRenderer().setHeading(0.0f);
                    mMapView.getMapRenderer().setElevation(90.0f);
                    mMapView.getMapRenderer().commitAnimations(CompassView.ALPHA_ANIMATION_DURATION, 0);
                    if (null != mOnClickListener) {
                        mOnClickListener.onClick(v);
                    }
                }
            }
        });

        // The handler is created on the thread running the constructor, and updateHeading relies
        // on it to move rotations off other threads.
        mHandler = new CompassViewHandler(this);
    }

    /**
     * 设置是否需要指南针的透明效果的功能
     * 
     * @param enabled
     *            true开启透明效果, false关闭透明效果
     */
    public void enableGoneUnderNorthMode(boolean enabled) {
        // When disabled, mRunnable skips the fade and updateHeading no longer re-shows a GONE
        // view.
        mEnableGoneUnderNorthMode = enabled;
    }

    /**
     * 设置指南针的单击监听器。
     *
     * @param listener
     *            单击监听器
     */
    public void setCustomOnClickListener(OnClickListener listener) {
        // init uses the view's own click listener for the north reset, so callers hook in here
        // instead; their listener runs after the reset.
        mOnClickListener = listener;
    }

    /**
     * 获取指南针的单击监听器。
     *
     * @return 单击监听器。
     */
    public OnClickListener getCustomOnClickListener() {
        return mOnClickListener;
    }

    /**
     * 设置地图
     *
     * @param mapView
     *            [in] 地图控件
     */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * 更新heading
     *
     * @param heading
     *            [in] heading
     */
    public void updateHeading(float heading) {
        // A needle hidden by the north fade reappears on the next heading update, but only while
        // the fade mode is enabled.
        if (getVisibility() == View.GONE && mEnableGoneUnderNorthMode) {
            setVisibility(View.VISIBLE);
        }
        
        // The needle turns opposite to the map. A map heading of 90 gives 270, and a heading of 0
        // gives 360, which the north checks treat the same as 0.
        mNewHeading = 360 - heading;
        if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
            // Removing pending messages first collapses a burst of off-thread updates into one
            // rotation toward the latest heading.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        } else {
            startRotationAnimation();
        }
    }

    /**
     * Hiding clears any running rotation or fade. Showing resets mOldHeading to 0, so after a show
     * an update to 90 animates from 0 to 90.
     */
    private void setVisiblityImple(int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            clearAnimation();
        } else {
            mOldHeading = 0f;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void setVisibility(final int visibility) {
        // Calls from other threads are posted to the view's queue, so the visibility change and
        // animation clearing always happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setVisiblityImple(visibility);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    setVisiblityImple(visibility);
                }
            });
        }
    }

    /**
     * 开始旋转动画
     */
    private void startRotationAnimation() {
        // 旧方向角和新方向角之差不为0，或者两者正好相差360度时，需要旋转
        boolean needRotate = !(Math.abs(mOldHeading - mNewHeading) < 0.000001) || (Math.abs(Math.abs(mOldHeading - mNewHeading)
                - 360F) < 0.000001);
        // Headings within 1e-6 of each other skip all work, so repeated identical updates don't
        // restart the animation; 0 versus 360 still counts as a change.
        if (needRotate) {
            if (mAnimation != null) {
                if (!mAnimation.hasEnded()) {
                    mAnimation.cancel();
                }
            }
            this.setAlpha(255);
            // The view is made visible before the rotation starts so the animation can be seen.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            float tmpHeading = mNewHeading;
            float tmpOldHeading = mOldHeading;
            // 处理出现  mOldHeading 值为 359, tmpHeading 1 导致来回旋转停顿问题。纠正tmpHeading的值为 1 改为 361
            if (mOldHeading > 315 && mOldHeading <= 360 && mNewHeading < 45) {
                tmpHeading += 360;
            }else if(mOldHeading < 45 && mNewHeading > 315 && mNewHeading <= 360){ // 为了处理 tmpHeading 为 359  mOldHeading 值为 1
                // This is the mirror case: for old 10 and new 350, the start becomes 370, so the
                // animation runs 370 to 350, a 20 degree turn.
                tmpOldHeading +=360;
            }
            
            if (mAnimation != null) {
            	if (mAnimation.hasStarted()) {
            		mAnimation.cancel();
            	}
            }
            // The rotation pivots around the center of the view.
            mAnimation = new RotateAnimation(tmpOldHeading, tmpHeading, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The shared flag is reset for each new animation, so the fade below only follows an
            // end event that is not the first one seen after this point.
            this.isFirstEnded = true;
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                	// mNewHeading值满足下面的条件时为正北指向
                	if ((mNewHeading == 360 || mNewHeading == 0) && !isFirstEnded) {
                        mHandler.post(mRunnable);
					}
                	isFirstEnded = false;
                }
            });
            LinearInterpolator interpolator = new LinearInterpolator();
            mAnimation.setInterpolator(interpolator);
            // The unadjusted heading is stored, keeping mOldHeading in the 0 to 360 range that the
            // wrap checks above expect.
            mOldHeading = mNewHeading;
            // Integer division gives 400 / 8 = 50 ms, which is much shorter than the constant's
            // nominal value.
            mAnimation.setDuration(ROTATION_ANIMATION_DURATION / 8);
            // fillAfter keeps the needle at the end angle instead of snapping back to the
            // drawable's original orientation.
            mAnimation.setFillAfter(true);
            startAnimation(mAnimation);
            this.invalidate();
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        	if (mEnableGoneUnderNorthMode) {
        		// The fade is reset so it can replay from full opacity; it is skipped while the
        		// view is already GONE.
        		mAlphaAnimation.reset();
        		if (getVisibility() != View.GONE) {
        			startAnimation(mAlphaAnimation);
				}
			}

        };
    };

    /**
     * 设置背景和指南针的图片
     *
     * @param name [in] 图片资源
     */
    public void setBackground(String name) {
        try {
			// The name is an asset path; if opening it throws IOException, the current image is
			// left unchanged.
			setImageDrawable(Drawable.createFromStream(mContext.getAssets().open(name), name));
		} catch (IOException e) {
			// 资源不存在时忽略
		}
    }

    /**
     * 该函数为UI控件回调，请勿调用
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // The size uses the image drawable, falling back to the background; with neither, the view
        // measures 0 by 0.
        Drawable imageDrawable = this.getDrawable();
        if (null == imageDrawable) {
            imageDrawable = this.getBackground();
            if (null == imageDrawable) {
                this.setMeasuredDimension(0, 0);
                return;
            }
        }

        // 动态获取DisplayMetrics实例，控件固定为48dp的正方形
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int defaultDpi = DisplayMetrics.DENSITY_DEFAULT; /* 160 */
        int dpi = dm.densityDpi;
        
        // The measure specs are ignored and 48dp is converted to pixels, for example 480 dpi * 48
        // / 160 = 144 px square.
        int measuredSize = (int) (dpi * 48.0f / (float)defaultDpi);
        this.setMeasuredDimension(measuredSize, measuredSize);
    }
}
