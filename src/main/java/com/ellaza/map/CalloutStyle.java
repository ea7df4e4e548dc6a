package com.ellaza.map;

/**
 * 麻点气泡的风格
 */
public class CalloutStyle {
	public int titleSize;
	public int subtitleSize;
	public int titleColor;
	public int subtitleColor;
	public int titleColorHighlighted;
	public int subtitleColorHighlighted;
	/**
	 * 左右图标的资源 id
	 */
	public int leftIcon;
	public int rightIcon;
	/**
	 * 气泡相对麻点的锚点
	 */
	public Vector2DF anchor = new Vector2DF(0.5f, 1.0f);
}
