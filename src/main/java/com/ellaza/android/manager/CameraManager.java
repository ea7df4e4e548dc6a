package com.ellaza.android.manager;

import android.text.TextUtils;

import com.ellaza.android.controller.NaviController;
import com.ellaza.android.logic.VoiceSpeaker;
import com.ellaza.android.manager.bean.CameraDataEvent;
import com.ellaza.android.manager.electroniceye.ElectronicEyeHelper;
import com.ellaza.android.manager.electroniceye.RouteRestrictionManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.navi.CameraData;
import com.ellaza.navi.CameraSystem;
import com.ellaza.navi.SpeedingReporter;
import com.ellaza.navi.UserCameraData;

/**
 * 电子眼信息管理器<br>
 * 
 */
public class CameraManager {
	public static class SingletonHolder {
		private static final CameraManager INSTANCE = new CameraManager();
	}

	public static CameraManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static final int MAX_NAME_LENGTH = 21;

	private CameraData[] cameras = null;
	private WeakGenericListeners<CameraDataEvent> listeners = new WeakGenericListeners<CameraDataEvent>();

	private int speedLimit = 0;
	private SpeedingReporter.Callback speedingCallback = new SpeedingReporter.Callback() {

		@Override
		public void onSpeedingEvent(int event, int speedingPercentage, int speedLimit) {
			if (Log.isLoggable(LogTag.VOICE, Log.INFO)) {
				Log.i(LogTag.VOICE, " -->>" + ", this = " + this + ", event= " + event + ", speedingPercentage="
						+ speedingPercentage + ", speedLimit=" + speedLimit);
			}
			switch (event) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				CameraManager.this.speedLimit = speedLimit;
				final CameraDataEvent cameraDataEvent = new CameraDataEvent();
				cameraDataEvent.setCameraType(speedLimit);
				cameraDataEvent.setCameraDataList(cameras);
				dispatchEvent(cameraDataEvent);
				break;
			default:
				break;
			}
			// 超速时播报当前车速
			if (0 == event) {
				int iSpeed = Math.round(NaviController.Holder.INSTANCE.getNaviInfo().getSpeed());
				if (iSpeed > speedLimit) {
					String beepMsg = "当前车速" + iSpeed + "，已超速，请减速慢行";
					VoiceSpeaker.nativeSpeak(beepMsg);
				}
			}
		}
	};
	private final RouteRestrictionManager routeRestrictionManager = RouteRestrictionManager.getInstance();

	private CameraManager() {

	}
	
	public int getDefaultType() {
		return 0;
	}
	
	public void reset() {
	}

	// 判断电子眼（摄像头）信息有无变化
	public static boolean sameCameras(CameraData[] old, CameraData[] news) {
		if (old == null && news == null) {
			return true;
		}
		if (old == null || news == null) {
			return false;
		}
		if (old.length != news.length) {
			return false;
		}
		for (int i = 0; i < old.length; i++) {
			if (!sameCamera(old[i], news[i])) {
				return false;
			}
		}
		return true;
	}

	// 判断电子眼（摄像头）信息有无变化
	public static boolean sameCamera(CameraData old, CameraData news) {
		if (old == null && news == null) {
			return true;
		}
		if (old == null || news == null) {
			return false;
		}
		if (old.type != news.type) {
			return false;
		}
		if (old.position.x != news.position.x) {
			return false;
		}
		if (old.position.y != news.position.y) {
			return false;
		}
		if (old.distance != news.distance) {
			return false;
		}
		return true;
	}

	public void addListener(ElectronicEyeHelper cameraHelper) {
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.INFO)) {
			Log.is(LogTag.ELECTRONIC, " -->> " + ", ElectronicEyeHelper = " + cameraHelper);
		}
		listeners.add(cameraHelper);
	}

	public void dispatchEvent(CameraDataEvent event) {
		listeners.conveyEvent(event);
	}

	public void refreshCameras() {
		CameraData[] news = CameraSystem.getCameras();
		boolean equal = sameCameras(news, cameras);
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.INFO)) {
			StringBuilder sb = new StringBuilder();
			sb.append(" -->> ").append(", equal = ").append(equal);
			sb.append(", news = ").append(news).append(", news.length = ").append(news.length);
			if (cameras != null) {
				sb.append(", olds = ").append(cameras).append(", olds.length = ").append(cameras.length);
			}
			Log.i(LogTag.ELECTRONIC, sb.toString());
		}
		if (equal) {
			return;
		}
		cameras = news;
		final CameraDataEvent cameraDataEvent = new CameraDataEvent();
		cameraDataEvent.setCameraDataList(news);
		dispatchEvent(cameraDataEvent);
	}

	public void initSpeedingReporter() {
		if (Log.isLoggable(LogTag.VOICE, Log.INFO)) {
			Log.is(LogTag.VOICE, "导航超速播报初始化");
		}
		SpeedingReporter.enable(false);
		SpeedingReporter.setCallback(speedingCallback);
		SpeedingReporter.setBeepThreshold(90);
		SpeedingReporter.setStrategy(3);
	}

	public void stopSpeedingReporter() {
		if (Log.isLoggable(LogTag.VOICE, Log.INFO)) {
			Log.is(LogTag.VOICE, "导航超速播报关闭");
		}
		if (SpeedingReporter.isEnable()) {
			SpeedingReporter.enable(false);
		}
	}

	public void enableVoice(boolean enable) {
		CameraSystem.enableVoice(enable);
	}

	public void setCameraFilter(int[] types, boolean enable) {
		CameraSystem.setFilter(types, enable);
	}

	public int addUserCamera(UserCameraData camera) {
		// 名称超过21个字符时截断
		if (!TextUtils.isEmpty(camera.name) && camera.name.length() > MAX_NAME_LENGTH) {
			camera.name = camera.name.substring(0, MAX_NAME_LENGTH - 1);
		}
		return CameraSystem.addUserCamera(camera);
	}

	public UserCameraData getUserCamera(int id) {
		return CameraSystem.getUserCamera(id);
	}

	public UserCameraData[] getUserCameras(int skip, int count) {
		return CameraSystem.getUserCameras(skip, count);
	}

	public int getUserCameraNum() {
		return CameraSystem.getUserCameraNum();
	}

	public CameraData[] getCameras() {
		return CameraSystem.getCameras();
	}

	public int replaceUserCamera(int index, UserCameraData data) {
		return CameraSystem.replaceUserCamera(index, data);
	}

	public boolean removeUserCamera(int index) {
		return CameraSystem.removeUserCamera(index);
	}

	public boolean removeUserCameraById(int id) {
		return CameraSystem.removeUserCameraById(id);
	}

	public void setFilterMode(int mode) {
		CameraSystem.setFilterMode(mode);
	}

	public void setVanMode(boolean mode) {
		CameraSystem.setVanMode(mode);
	}

	public void saveUserCameras() {
		CameraSystem.saveUserCamera2File();
	}

	
	
	/**
	 * 设置电子眼可见状态--预定义A类
	 * @param visible true可见，false不可见
	 */
	public void setFilterPresetA(boolean visible) {
		int[] mTypes = new int[] {
			6, 8, 135, 113, 112, 138, 139, 136, 145, 116, 142, 121, 120, 114, 115, 126,
			118, 119, 146, 123, 141, 110, 133, 134, 130, 129, 131, 103, 147, 125, 107, 109,
			108, 101, 102, 117, 105, 106, 140, 144, 143, 111, 124, 127, 122, 104, 53, 52,
			51, 132, 128
		};
		CameraSystem.setFilter(mTypes, visible);
	}	
	/**
	 * 设置电子眼可见状态--全部电子眼
	 * @param visible true可见，false不可见
	 */
	public void setFilterAllTypes(boolean visible) {
		int[] mTypes = new int[] {
				51, 52, 53, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
				113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128,
				129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144,
				145, 146, 147
				};
		CameraSystem.setFilter(mTypes, visible);
	}
	
	/**
	 * 设置电子眼可见状态--预定义B类（14类）
	 * @param visible true可见，false不可见
	 */
	public void setFilterPresetB(boolean visible) {
		int[] mTypes = new int[] {
				0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14
				};
		CameraSystem.setFilter(mTypes, visible);
	}	
	/**
	 * 清除用户自定义电子眼
	 */
	public void clearUserCameras() {
		CameraSystem.clearAllUser();
	}
	
	/**
	 * 初始化用户自定义电子眼
	 */
	public void initUserCameras() {
		CameraSystem.initUserCamera();
	}
	
}
