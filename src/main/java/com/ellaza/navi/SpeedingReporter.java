package com.ellaza.navi;

/**
 * 超速提醒
 */
public class SpeedingReporter {

	public interface Callback {
		/**
		 * @param event 事件，3 为限速变化
		 * @param speedingPercentage 超速百分比
		 * @param speedLimit 限速
		 */
		void onSpeedingEvent(int event, int speedingPercentage, int speedLimit);
	}

	private static Callback sCallback;
	private static boolean sEnabled = false;

	public static void setCallback(Callback callback) {
		sCallback = callback;
	}

	public static void enable(boolean enable) {
		sEnabled = enable;
		nativeEnable(enable);
	}

	public static boolean isEnable() {
		return sEnabled;
	}

	public static void enableInSimulation(boolean enable) {
		nativeEnableInSimulation(enable);
	}

	/**
	 * @param percentage 超过限速的百分比达到此值时提示
	 */
	public static void setBeepThreshold(int percentage) {
		nativeSetBeepThreshold(percentage);
	}

	public static void setStrategy(int strategy) {
		nativeSetStrategy(strategy);
	}

	/**
	 * 由引擎回调
	 */
	private static void onSpeedingEvent(int event, int speedingPercentage, int speedLimit) {
		Callback callback = sCallback;
		if (callback != null) {
			callback.onSpeedingEvent(event, speedingPercentage, speedLimit);
		}
	}

	private static native void nativeEnable(boolean enable);

	private static native void nativeEnableInSimulation(boolean enable);

	private static native void nativeSetBeepThreshold(int percentage);

	private static native void nativeSetStrategy(int strategy);
}
