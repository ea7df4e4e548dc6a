package com.ellaza.navi;

import android.graphics.Point;

/**
 * 电子眼
 */
public class CameraData {
	/**
	 * 电子眼位置
	 */
	public Point position;
	/**
	 * 方向角
	 */
	public int angle;
	public int height;
	/**
	 * 与车的距离
	 */
	public short distance;
	/**
	 * 限速
	 */
	public short speedLimit;
	/**
	 * 所在 link 的 id
	 */
	public int linkId;
	/**
	 * 电子眼类型
	 */
	public int type;
	public boolean isUserCamera;
	/**
	 * 距路线起点的距离（米）
	 */
	public int absDistance;
	/**
	 * 开始播报的距离（米）
	 */
	public int reportDistance;

	public CameraData(int x, int y, int angle, int height, short distance, short speedLimit,
			int linkId, int type, boolean isUserCamera) {
		this.position = new Point(x, y);
		this.angle = angle;
		this.height = height;
		this.distance = distance;
		this.speedLimit = speedLimit;
		this.linkId = linkId;
		this.type = type;
		this.isUserCamera = isUserCamera;
	}
}
