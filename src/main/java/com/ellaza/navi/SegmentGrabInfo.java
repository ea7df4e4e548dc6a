package com.ellaza.navi;

/**
 * 抓路结果：点附近的路段，由引擎填充
 */
public class SegmentGrabInfo {
	/**
	 * 是否抓到了路段
	 */
	public boolean valid;
	public long segmentId;
}
