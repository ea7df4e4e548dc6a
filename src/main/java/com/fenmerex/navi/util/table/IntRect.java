/*
 * Plain mutable holder for the four integer edges of a rectangle, all zero after construction.
 */
package com.fenmerex.navi.util.table;

public class IntRect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public IntRect()
	{
		this.left =0;
		this.top =0;
		this.right =0;
		this.bottom =0;
	}
}
