package com.ellaza.map;

/**
 * 二维浮点向量
 */
public class Vector2DF {
	public float x;
	public float y;

	public Vector2DF() {
	}

	public Vector2DF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void set(Vector2DF other) {
		set(other.x, other.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
