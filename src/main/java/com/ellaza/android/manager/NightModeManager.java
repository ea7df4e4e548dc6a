package com.ellaza.android.manager;

import android.graphics.Point;
import android.os.SystemClock;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.MapLayerController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.DateUtil;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.NaviCoreUtil;

/**
 * 日夜模式逻辑缓存类
 */
public class NightModeManager {

	public static final int MODE_DAY = 1;
	public static final int MODE_NIGHT = 2;
	public static final int MODE_AUTO = 3;
	/**
	 * 日夜模式默认值设置的key值
	 */
	public static String NIGHT_MODE_KEY = "night_mode";
	public static class SingletonHolder {
		private static final NightModeManager INSTANCE =  new NightModeManager();
	}
	
	public static NightModeManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	private NightModeManager() {}
	
	/**
	 * 从设置里面取出日夜模式的值
	 * @return 日夜模式
	 */
	public Integer getModeSetting() {
		return NaviPrefs.nightMode.get();
	}
	
	private MapManager mapManager = MapManager.getInstance();
	private SmallMapManager mapDisplay = SmallMapManager.getInstance();
	
	/**
	 * 应用日夜模式，非导航状态下始终为日模式
	 * @param mode 日夜模式
	 */
	public void applyMode(Integer mode) {
		if (!NaviStatus.REAL_NAVI.isActive() && !NaviStatus.SIMULATING.isActive()) {
			mapManager.setNightStyle(false);
			mapDisplay.setNightMode(false);
			MapLayerController.getInstance().setBuildingLayer(true);
			EventManager.getInstance().sendToCycle(100403);
			return;
		}
		if (mode == MODE_AUTO) {
			scheduleSunCheck(true);
		} else if (mode == MODE_DAY) {
			mapManager.setNightStyle(false);
			mapDisplay.setNightMode(false);
			MapLayerController.getInstance().setBuildingLayer(true);
			EventManager.getInstance().sendToCycle(100403);
		} else if (mode == MODE_NIGHT) {
			mapManager.setNightStyle(true);
			mapDisplay.setNightMode(true);
			MapLayerController.getInstance().setBuildingLayer(false);
			EventManager.getInstance().sendToCycle(100404);
		}
	}
	
	/**
	 * 保存日夜模式设置
	 * @param mode 日夜模式
	 */
	public void saveModeSetting(Integer mode) {
		NaviPrefs.nightMode.set(mode);
	}
	
	private long lastCheckTime = 0;
	private DateTime[] lastSunTimes = null;
	
	private void scheduleSunCheck(boolean animate) {
		long nowUptimeMs = SystemClock.uptimeMillis();
		
		Point pos = new Point();
		GISUtils.locationToPoint(LocationManager2.getInstance().getLocation(), pos);
		DateTime now = new DateTime();

		
		DateTime[] randomTimes = computeSunTimes(now, pos);
		if (!animate) {
			if (randomTimes == null)
				return;
			if (lastSunTimes != null && DateUtil.areSameTimes(randomTimes, lastSunTimes))
				return;
		}
		
		DateTime[] sunTimes = computeSunTimes(now, pos);
		if (sunTimes == null)
			return;
		
		boolean isNight = NaviCoreUtil.isNight(now, pos);
		applyMode(isNight ? MODE_NIGHT : MODE_DAY);
		
		long sunriseMs = DateUtil.toCalendar(sunTimes[0]).getTimeInMillis(); // 日出时刻（转为系统时间）
		long checkTargetUptimeMs; // 预计日出/当日日落的检测时刻（转为系统开机时间）
		if (System.currentTimeMillis() < sunriseMs) {
			checkTargetUptimeMs = nowUptimeMs + (sunriseMs - System.currentTimeMillis());
		} else {
			long sunsetMs = DateUtil.toCalendar(sunTimes[1]).getTimeInMillis(); // 日落时刻（转为系统时间）
			if (System.currentTimeMillis() >= sunsetMs) {
				checkTargetUptimeMs = nowUptimeMs + (DateUtil.getEndOfDayMillis(sunTimes[1]) - System.currentTimeMillis())
						+ 60 * 1000;
			} else {
				checkTargetUptimeMs = nowUptimeMs + (sunsetMs - System.currentTimeMillis());
			}
		}
		lastSunTimes = sunTimes;
		GlobalUtil.getHandler().removeCallbacks(checkRunnable);
		GlobalUtil.getHandler().postAtTime(checkRunnable, checkTargetUptimeMs + 10000);
	}
	
	private DateTime[] computeSunTimes(DateTime now, Point pos) {
		return NaviCoreUtil.getSunriseSunsetTimeOfDay(now, pos);
	}
	
	public void forceCheck() {
		scheduleSunCheck(false);
	}
	
	/**
	 * 自动模式下定时检测日夜模式，间隔不少于1分钟
	 */
	public void periodicCheck() {
		// 平板车机不做定时检测
		if (DeviceTypeHelper.isCarDevice()) {
			return;
		}
		
		long now = System.currentTimeMillis();
		if (Math.abs(now - lastCheckTime) > 60000) { // 1分钟
			if (getModeSetting() == MODE_AUTO) {
				if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
					Log.d(LogTag.MAP, " -->> 昼夜模式定时检测");
				}
				lastCheckTime = now;
				applyMode(MODE_AUTO);
			}
		}
	}
	
	public void onModeChanged(Integer mode) {
		// 平板车机只有日模式和夜模式
		if (DeviceTypeHelper.isCarDevice()&&mode.intValue() == MODE_AUTO) {
			return;
		}
		
		if (mode == MODE_AUTO) {
			forceCheck();
		} else if (mode == MODE_DAY) {
			cancelScheduledCheck();
			applyMode(MODE_DAY);
		} else if (mode == MODE_NIGHT) {
			cancelScheduledCheck();
			applyMode(MODE_NIGHT);
		}
	}

	public void cancelScheduledCheck() {
		GlobalUtil.getHandler().removeCallbacks(checkRunnable);
		lastSunTimes = null;
	}
	
	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
				Log.d(LogTag.MAP, " -->>run 方法准时执行");
			}
			scheduleSunCheck(true);
		}
	};
	
}
