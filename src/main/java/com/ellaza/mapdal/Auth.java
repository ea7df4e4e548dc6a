package com.ellaza.mapdal;

/**
 * 数据授权：检查数据的许可证，更新许可证，查询各数据的授权状态。
 * 许可证的校验由引擎完成。
 */
public class Auth {

	/**
	 * 许可证更新结果
	 */
	public interface Listener {
		void onLicenseUpdated(int errorCode);
	}

	private static final Auth instance = new Auth();

	private Listener listener;

	private Auth() {
	}

	public static Auth getInstance() {
		return instance;
	}

	/**
	 * @param mode 授权模式，0 为关闭
	 */
	public void enable(int mode) {
		nativeEnable(mode);
	}

	/**
	 * @return 授权模式
	 */
	public int isEnabled() {
		return nativeIsEnabled();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setServerUrlBase(String base) {
		nativeSetServerUrlBase(base);
	}

	public void updateLicenseWithParamString(String params) {
		nativeUpdateLicenseWithParamString(params);
	}

	public boolean reloadLicense(String path) {
		return nativeReloadLicense(path);
	}

	/**
	 * @return 许可证检查结果，0 为有效
	 */
	public int checkLicense() {
		return nativeCheckLicense();
	}

	public int getDataPermissionState(String dataType) {
		return nativeGetDataPermissionState(dataType);
	}

	public int getDataInfo(String dataType, DataInfo result) {
		return nativeGetDataInfo(dataType, result);
	}

	public DataInfo[] getAllDataInfo() {
		DataInfo[] infos = nativeGetAllDataInfo();
		return infos != null ? infos : new DataInfo[0];
	}

	public boolean dataIsAvailable(String path) {
		return nativeDataIsAvailable(path);
	}

	public void cleanup() {
		nativeCleanup();
	}

	/**
	 * 由引擎回调
	 */
	private void onLicenseUpdated(int errorCode) {
		Listener l = listener;
		if (l != null) {
			l.onLicenseUpdated(errorCode);
		}
	}

	private static native void nativeEnable(int mode);

	private static native int nativeIsEnabled();

	private static native void nativeSetServerUrlBase(String base);

	private static native void nativeUpdateLicenseWithParamString(String params);

	private static native boolean nativeReloadLicense(String path);

	private static native int nativeCheckLicense();

	private static native int nativeGetDataPermissionState(String dataType);

	private static native int nativeGetDataInfo(String dataType, DataInfo result);

	private static native DataInfo[] nativeGetAllDataInfo();

	private static native boolean nativeDataIsAvailable(String path);

	private static native void nativeCleanup();
}
