package com.ellaza.android.mapbarmap.util;

import android.view.ViewConfiguration;

/**
 * 交互的判断。
 */
public class InteractionUtils {

	/**
	 * @param velocity
	 *            滑动速度，像素/秒
	 * @return 是否为快速滑动（超过系统的最小抛掷速度的数倍）
	 */
	public static boolean isHighVelocity(int velocity) {
		int min = ViewConfiguration.get(GlobalUtil.getContext()).getScaledMinimumFlingVelocity();
		return Math.abs(velocity) > min * 8;
	}
}
