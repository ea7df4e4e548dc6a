/*
 * Plain mutable holder for a start point and an end point as four integers, all zero after
 * construction.
 */
package com.fenmerex.navi.util.table;

public class IntBox {
	public int startX;
	public int startY;
	public int endX;
	public int endY;

	public IntBox()
	{
		this.startX =0;
		this.startY =0;
		this.endX =0;
		this.endY =0;
	}
}
