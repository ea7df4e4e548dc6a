package com.ellaza.map;

/**
 * 彩色折线的颜色参数：每段所用颜色在调色板中的序号、调色板（ARGB）与相邻同色段的合并方式
 */
public class ColorSpecifyParam {
	public byte[] segColorIndices;
	public int[] pallette;
	public int mergeMode;

	public ColorSpecifyParam(byte[] segColorIndices, int[] pallette, int mergeMode) {
		this.segColorIndices = segColorIndices;
		this.pallette = pallette;
		this.mergeMode = mergeMode;
	}
}
