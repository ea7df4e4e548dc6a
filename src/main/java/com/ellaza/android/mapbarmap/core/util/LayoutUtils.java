package com.ellaza.android.mapbarmap.core.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 布局相关：尺寸换算、横竖屏状态、矩形居中和文字基线。
 */
public class LayoutUtils {

	/**
	 * 当前Activity是否横屏，由{@link #checkDefaultInitOrientation()}和{@link #activityOrientationChanged(int)}记录。
	 */
	private static boolean landscape;

	public static int getPxByDimens(int id) {
		return GlobalUtil.getResources().getDimensionPixelSize(id);
	}

	public static int getPxByDimens(Resources resources, int id) {
		return resources.getDimensionPixelSize(id);
	}

	public static int dp2px(float dp) {
		return (int) (dp * GlobalUtil.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getColorById(int id) {
		return GlobalUtil.getResources().getColor(id);
	}

	public static boolean isLandscape() {
		return landscape;
	}

	public static void checkDefaultInitOrientation() {
		landscape = GlobalUtil.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void activityOrientationChanged(int orientation) {
		landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 按主Activity请求的方向重新记录横竖屏；未指定方向时按当前配置。
	 */
	public static void resetOrientation() {
		Activity activity = GlobalUtil.getMainActivity();
		int requested = activity == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : activity.getRequestedOrientation();
		switch (requested) {
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			landscape = false;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
			landscape = true;
			break;
		default:
			checkDefaultInitOrientation();
		}
	}

	public static int getDisplayRotation(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getRotation();
	}

	public static void setFullScreen(boolean fullScreen) {
		Activity activity = GlobalUtil.getMainActivity();
		if (activity == null) {
			return;
		}
		if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * @return 屏幕宽高比
	 */
	public static float proportional() {
		DisplayMetrics metrics = GlobalUtil.getResources().getDisplayMetrics();
		return metrics.heightPixels == 0 ? 0 : (float) metrics.widthPixels / metrics.heightPixels;
	}

	/**
	 * 把inner移到outer的中心。
	 * 
	 * @param mode
	 *            0 水平和垂直居中，1 只水平居中，2 只垂直居中
	 */
	public static void getCenter(Rect outer, Rect inner, int mode) {
		getCenter(outer.left, outer.top, outer.right, outer.bottom, inner, mode);
	}

	public static void getCenter(int left, int top, int right, int bottom, Rect inner, int mode) {
		int dx = 0;
		int dy = 0;
		if (mode != 2) {
			dx = (left + right) / 2 - inner.centerX();
		}
		if (mode != 1) {
			dy = (top + bottom) / 2 - inner.centerY();
		}
		inner.offset(dx, dy);
	}

	/**
	 * @return 文字基线与文字垂直中心的距离，中心y加上它即为drawText的y
	 */
	public static int distanceOfBaselineAndCenterY(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) (-(fm.ascent + fm.descent) / 2);
	}
}
