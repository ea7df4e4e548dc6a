package com.ellaza.navi;

/**
 * 导航中路口的转向箭头，由引擎给出：箭头形状点（引擎对象）与点数
 */
public class ArrowInfo {
	private long points;
	private int pointNumber;
	private boolean valid;
	private boolean needUpdate;

	/**
	 * @return 引擎中的形状点对象
	 */
	public long getPoints() {
		return points;
	}

	public int getPointNumber() {
		return pointNumber;
	}

	/**
	 * @return 是否有箭头
	 */
	public boolean valid() {
		return valid;
	}

	/**
	 * @return 箭头是否变化、需要重画
	 */
	public boolean needUpdate() {
		return needUpdate;
	}
}
