package com.ellaza.android.manager.electroniceye;

import com.ellaza.android.manager.CameraManager;
import com.ellaza.android.manager.bean.CameraInfo;
import com.ellaza.navi.CameraData;

import java.util.ArrayList;

/**
 * 电子眼过滤器。用于对输入的电子眼进行过滤。
 */
public class CameraFilter {

	// 上次过滤后的电子眼。
	private ArrayList<CameraInfo> lastResults = new ArrayList<CameraInfo>();
	// 过滤条件1，电子眼类型。
	private int[] types = null;
	// 过滤条件2，电子眼距离。
	private int maxDistance = 0;

	/**
	 * When false, unchanged input makes filter return null. When true, filter always returns the
	 * new list.
	 */
	private boolean enabled = false;//true表示开启,false表示关闭

	/**
	 * 查询所指定的电子眼类型是否为过滤器所接受的。
	 * 
	 * @param type
	 *            所要查询的电子眼类型。
	 * @return 如果接纳则为true，否则为false。
	 */
	public boolean acceptsType(int type) {
		// setTypes must be called before this. The stored array is the one the caller passed in.
		for (int i : types) {
			if (i == type) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 查询所指定的电子眼距离是否符合过滤器所接受的。
	 * 
	 * @param distance
	 *            所要查询的电子眼距离。
	 * @return 如果接纳则为true，否则为false。
	 */
	public boolean isWithinDistance(int distance) {
		// A limit of 0 accepts any distance.
		return maxDistance == 0 || distance < maxDistance;
	}

	/**
	 * 过滤输入的电子眼数组，将不需要的电子眼去除，返回其他的电子眼。
	 * 
	 * @param cameraDatas
	 *            输入的电子眼数组。
	 * @return 过滤结果所形成的ArrayList。
	 */
	public ArrayList<CameraInfo> filter(CameraData[] cameraDatas) {
		// A null input gives an empty result. If the previous result was also empty, the input
		// counts as unchanged.
		ArrayList<CameraInfo> result = new ArrayList<CameraInfo>();
		boolean equal = true;
		//下面代码效果：判断当前检索到的电子眼信息和上一次的电子眼信息是否一样
		if (cameraDatas != null) {
			for (int i = 0; i < cameraDatas.length; i++) {
				CameraData e = cameraDatas[i];
				if (acceptsType(e.type)
						&& isWithinDistance(e.distance)) {
					result.add(new CameraInfo(e, e.position, e.distance,
							e.type));
					// Each accepted camera is checked against the previous result at its index i
					// in the input array.
					if (i >= lastResults.size()
							|| !CameraManager.sameCamera(e,
									lastResults.get(i).getCameraData())) {
						equal = false;
					}
				}
			}
		}

		// Catches cameras dropped from the end of the list, which the loop cannot see.
		if (result.size() < lastResults.size()) {
			equal = false;
		}

		if (!isEnabled() && equal) {
			return null;
		} else {
			// lastResults is replaced only when a list is returned.
			lastResults = result;
			return result;
		}
	}

	/**
	 * 获取过滤条件 - 电子眼类型。
	 * 
	 * @return 过滤条件。
	 */
	public int[] getTypes() {
		return types;
	}

	/**
	 * 设置过滤条件 - 电子眼类型。
	 * 
	 * @param types
	 *            过滤条件。
	 */
	public void setTypes(int... types) {
		this.types = types;
	}

	/**
	 * 获取过滤条件 - 距车最远距离。
	 * 
	 * @return 过滤条件。
	 */
	public int getMaxDistance() {
		return maxDistance;
	}

	/**
	 * 设置过滤条件 - 距车最远距离。
	 * 
	 * @param maxDistance
	 *            过滤条件。
	 */
	public void setMaxDistance(int maxDistance) {
		this.maxDistance = maxDistance;
	}

	/**
	 * 判断此过滤器是否启用。
	 * 
	 * @return 若启用则为true，否则为false。
	 */
	private boolean isEnabled() {
		return enabled;
	}

	/**
	 * 设置此过滤器是否启用。
	 * 
	 * @param enabled
	 *            设置此过滤器是否启用。
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
