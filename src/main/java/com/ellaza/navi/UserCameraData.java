package com.ellaza.navi;

import android.graphics.Point;
import android.text.TextUtils;

/**
 * 用户自定义电子眼
 */
public class UserCameraData extends CameraData {
	/**
	 * 用户自定义电子眼名称最大长度（31）
	 */
	public static final int MAX_USER_CAMERA_NAME_LENGTH = 31;// 用户自定义电子眼名称最大长度
	/**
	 * 用户自定义数据最大长度（255）
	 */
	public static final int MAX_USER_CAMERA_USERDATA_LENGTH = 255;
	/**
	 * 自定义电子眼名称<br>
	 * 最大长度{@link #MAX_USER_CAMERA_NAME_LENGTH 字节}
	 */
	public String name;
	/**
	 * Id
	 */
	public int id;
	/**
	 * 自定义数据<br>
	 * 最大长度{@link #MAX_USER_CAMERA_USERDATA_LENGTH 字节}
	 */
	public String userData;
	
	/**
	 * 用户自定义电子眼对象
	 * @param centerPos 电子眼位置
	 * @param type 电子眼类型
	 * @param limitSpeed 限速 
	 * @param name 电子眼名称
	 */
	public UserCameraData(Point centerPos, int type, short limitSpeed ,String name) {
		// The Point supplies only x and y. Angle, height, distance and link id are passed as zero,
		// and the last flag as true.
		super(centerPos.x, centerPos.y, 0, 0, (short) 0, limitSpeed, 0, type, true);
		this.name = name;
		id = 0;//普通用户自定义电子眼id默认是0
		userData = null;
	}
	/**
	 * 用户自定义电子眼对象
	 * @param centerPos 电子眼位置
	 * @param type 电子眼类型
	 * @param limitSpeed 限速 
	 * @param name 电子眼名称
	 * @param userData 自定义数据，为空时使用电子眼名称
	 */
	public UserCameraData(Point centerPos, int type, short limitSpeed ,String name,String userData) {
		super(centerPos.x, centerPos.y, 0, 0, (short) 0, limitSpeed, 0, type, true);
		this.name = name;
		id = 0;
		// A null or empty userData falls back to the camera name. userData is null here only when
		// name is also null and userData is empty.
		if(TextUtils.isEmpty(userData)) {
			this.userData = name;
		} else {
			this.userData = userData;
		}
	}
	/**
	 * 用户自定义电子眼构造函数<br>
	 * @param x
	 * @param y
	 * @param angle 方向角
	 * @param height 高度
	 * @param distance 距离
	 * @param limitSpeed 限速
	 * @param insertLinkId 用户自定义电子眼存储的link id
	 * @param name 电子眼的名称
	 * @param id 电子眼id
	 * @param userData 自定义数据
	 */
	private UserCameraData(int x, int y, int angle,// 点坐标  方向角
			int height,
			short distance,
			short limitSpeed,	
			int insertLinkId,
			String name,
			int id,
			String userData
			) {
		super(x, y, angle, height, distance, limitSpeed, insertLinkId, 0, true);
		this.name = name;
		this.id = id;
		// userData must not be null here or length() throws. An empty string is stored as null, so
		// callers never see "".
		this.userData = userData.length() == 0 ? null : userData;//如果用户自定义电子眼userData为空字符串时，赋值成null
	}

	@Override
	public String toString() {
		return "UserCameraData [name=" + name + ", id=" + id + ", userData="
				+ userData + ", " + super.toString() + "]";
	}
}
