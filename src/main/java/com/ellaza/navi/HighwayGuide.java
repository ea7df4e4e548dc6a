package com.ellaza.navi;

/**
 * 高速路设施引导
 */
public class HighwayGuide {

	/**
	 * @param maxCount 最多给出的设施数
	 */
	public static void setMode(int maxCount) {
		nativeSetMode(maxCount);
	}

	/**
	 * @return 前方的设施，按距离排序
	 */
	public static HighwayGuideItem[] getItems() {
		HighwayGuideItem[] items = nativeGetItems();
		return items != null ? items : new HighwayGuideItem[0];
	}

	private static native void nativeSetMode(int maxCount);

	private static native HighwayGuideItem[] nativeGetItems();
}
