package com.ellaza.map;

/**
 * 二维整数向量
 */
public class Vector2D {
	public int x;
	public int y;

	public Vector2D(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
