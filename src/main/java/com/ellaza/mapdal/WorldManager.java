package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * 世界行政区划管理器，提供行政区划树的查询
 */
public class WorldManager {
	private static final WorldManager instance = new WorldManager();

	private boolean inited = false;

	private WorldManager() {
	}

	public static WorldManager getInstance() {
		return instance;
	}

	public boolean isInited() {
		return inited;
	}

	public void init() {
		if (!inited) {
			NativeEnv.lockSync();
			nativeInit();
			NativeEnv.unlockSync();
			inited = true;
		}
	}

	public void cleanup() {
		if (inited) {
			NativeEnv.lockSync();
			nativeCleanup();
			NativeEnv.unlockSync();
			inited = false;
		}
	}

	/**
	 * @return 根节点id
	 */
	public int getRoot() {
		return nativeGetRoot();
	}

	public int getIdByPosition(Point point) {
		return nativeGetIdByPosition(point.x, point.y);
	}

	public int getIdByAdminCode(int adminCode) {
		return nativeGetIdByAdminCode(adminCode);
	}

	public int getAdminCodeByWmrId(int id) {
		return nativeGetAdminCodeByWmrId(id);
	}

	/**
	 * @return 该区域的数据是否已存在
	 */
	public boolean dataExist(int id) {
		return nativeDataExist(id);
	}

	/**
	 * 获取完整的区域名称
	 * @param level 起始层级
	 */
	public String getCompleteRegionName(Point point, int level) {
		return nativeGetCompleteRegionName(point.x, point.y, level);
	}

	public String getRegionNameByPosition(Point point, int level) {
		return nativeGetRegionNameByPosition(point.x, point.y, level);
	}

	/**
	 * 按关键字或拼音查询区域
	 * @return 区域id
	 */
	public int[] queryByKeywordOrPY(int parentId, String keyword, int maxCount, int type) {
		int[] ids = nativeQueryByKeywordOrPY(parentId, keyword, maxCount, type);
		return ids != null ? ids : new int[0];
	}

	/**
	 * @return 导航数据的代数
	 */
	public int getNaviDataGeneration() {
		return nativeGetNaviDataGeneration();
	}

	private static native void nativeInit();

	private static native void nativeCleanup();

	private static native int nativeGetRoot();

	private static native int nativeGetIdByPosition(int x, int y);

	private static native int nativeGetIdByAdminCode(int adminCode);

	private static native int nativeGetAdminCodeByWmrId(int id);

	private static native boolean nativeDataExist(int id);

	private static native String nativeGetCompleteRegionName(int x, int y, int level);

	private static native String nativeGetRegionNameByPosition(int x, int y, int level);

	private static native int[] nativeQueryByKeywordOrPY(int parentId, String keyword, int maxCount, int type);

	private static native int nativeGetNaviDataGeneration();
}
