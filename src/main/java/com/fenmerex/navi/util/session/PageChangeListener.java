package com.fenmerex.navi.util.session;

public interface PageChangeListener {

	/**
	 * 移动时的回调
	 */
	public void onPageScrolled(int offset);

	/**
	 * 移动后的回调
	 * @param pagePosition 移动到第几页
	 */
	public void onPageChanged(int pagePosition);

}
