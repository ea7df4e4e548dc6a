package com.ellaza.navi;

/**
 * 算路避让区域的管理
 */
public class AvoidanceManager {
	private static final AvoidanceManager instance = new AvoidanceManager();

	private AvoidanceManager() {
	}

	public static AvoidanceManager getInstance() {
		return instance;
	}

	public void addArea(AvoidanceArea area) {
		nativeAddArea(area.rect.left, area.rect.top, area.rect.right, area.rect.bottom, area.name);
	}

	public void removeAllAreas() {
		nativeRemoveAllAreas();
	}

	public void enableAllAreas(boolean enable) {
		nativeEnableAllAreas(enable);
	}

	/**
	 * 清除已避开的路段
	 */
	public void clearAvoidedSegments() {
		nativeClearAvoidedSegments();
	}

	/**
	 * @param maxSize 区域的最大边长
	 */
	public void setAvoidanceAreaMaxSize(int maxSize) {
		nativeSetAvoidanceAreaMaxSize(maxSize);
	}

	private static native void nativeAddArea(int left, int top, int right, int bottom, String name);

	private static native void nativeRemoveAllAreas();

	private static native void nativeEnableAllAreas(boolean enable);

	private static native void nativeClearAvoidedSegments();

	private static native void nativeSetAvoidanceAreaMaxSize(int maxSize);
}
