package com.ellaza.navi;

/**
 * 电子眼系统：引擎中的电子眼与用户自定义电子眼
 */
public class CameraSystem {

	/**
	 * @return 当前前方的电子眼
	 */
	public static CameraData[] getCameras() {
		CameraData[] cameras = nativeGetCameras();
		return cameras != null ? cameras : new CameraData[0];
	}

	public static void enableVoice(boolean enable) {
		nativeEnableVoice(enable);
	}

	/**
	 * 打开或关闭指定类型的电子眼
	 */
	public static void setFilter(int[] types, boolean enable) {
		nativeSetFilter(types, enable);
	}

	public static void setFilterMode(int mode) {
		nativeSetFilterMode(mode);
	}

	public static void setVanMode(boolean vanMode) {
		nativeSetVanMode(vanMode);
	}

	public static void initUserCamera() {
		nativeInitUserCamera();
	}

	/**
	 * @return 新电子眼的序号，失败时为 -1
	 */
	public static int addUserCamera(UserCameraData camera) {
		return nativeAddUserCamera(camera);
	}

	public static UserCameraData getUserCamera(int id) {
		return nativeGetUserCamera(id);
	}

	public static UserCameraData[] getUserCameras(int skip, int count) {
		UserCameraData[] cameras = nativeGetUserCameras(skip, count);
		return cameras != null ? cameras : new UserCameraData[0];
	}

	public static int getUserCameraNum() {
		return nativeGetUserCameraNum();
	}

	public static int replaceUserCamera(int index, UserCameraData camera) {
		return nativeReplaceUserCamera(index, camera);
	}

	public static boolean removeUserCamera(int index) {
		return nativeRemoveUserCamera(index);
	}

	public static boolean removeUserCameraById(int id) {
		return nativeRemoveUserCameraById(id);
	}

	public static void clearAllUser() {
		nativeClearAllUser();
	}

	public static void saveUserCamera2File() {
		nativeSaveUserCamera2File();
	}

	private static native CameraData[] nativeGetCameras();

	private static native void nativeEnableVoice(boolean enable);

	private static native void nativeSetFilter(int[] types, boolean enable);

	private static native void nativeSetFilterMode(int mode);

	private static native void nativeSetVanMode(boolean vanMode);

	private static native void nativeInitUserCamera();

	private static native int nativeAddUserCamera(UserCameraData camera);

	private static native UserCameraData nativeGetUserCamera(int id);

	private static native UserCameraData[] nativeGetUserCameras(int skip, int count);

	private static native int nativeGetUserCameraNum();

	private static native int nativeReplaceUserCamera(int index, UserCameraData camera);

	private static native boolean nativeRemoveUserCamera(int index);

	private static native boolean nativeRemoveUserCameraById(int id);

	private static native void nativeClearAllUser();

	private static native void nativeSaveUserCamera2File();
}
