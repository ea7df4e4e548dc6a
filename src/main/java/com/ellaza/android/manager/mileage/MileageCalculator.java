/*
 * Accumulates the distance driven during navigation from successive location updates and turns it
 * into a credits record when recording stops. updateLocation starts a session on its first call,
 * then adds each move whose speed stays under MileageManager.maxSpeed. stopRecording computes
 * credits for trips of at least 1000 m and stores the record through MileageCreditManager. It then
 * clears the cache, so the next update starts a new session.
 */
package com.ellaza.android.manager.mileage;

import android.graphics.Point;

import com.ellaza.android.bean.mileage.MileageCache;
import com.ellaza.android.bean.mileage.MileageInfo;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.MileagePrefs;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.mapdal.NaviCoreUtil;

/**
 * <b>作用:行程里程类</b><br>
 * 计算有效里程的流程<br>
 * <p>
 * 累计导航过程中的有效里程，速度超过极限值的位移不计入；导航结束时根据累计里程计算积分并保存记录。
 *
 */
public class MileageCalculator {
	public static interface CreditsCallback {
		public void onCredits(int credits);
	}

	public static MileageCalculator INSTANCE = new MileageCalculator();

	/**
	 * Null means no session is being recorded; the first updateLocation creates it and
	 * stopRecording clears it.
	 */
	private MileageCache mileageCache = null;

	/** 服务保持唯一性 **/
	private NaviManager dataManager = NaviManager.getInstance();

	public static MileageCalculator getInstance() {
		return INSTANCE;
	}

	private MileageInfo mileageInfo;

	/**
	 *
	 * 里程 除以 毫秒 = 里程每秒
	 *
	 * @return 米每秒
	 */
	private int calcSpeed(int totalMeter, int count) {
		// Meters times 1000 over milliseconds gives meters per second, truncated; 30 m in 500 ms
		// gives 60. A count of 0 throws ArithmeticException.
		return totalMeter * 1000 / count;
	}

	/**
	 * 计算距离
	 */
	public void updateLocation(Point mLocationNow) {

		if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
			Log.d(LogTag.INTEGRAL, " -->> calcDistance执行了，当前位置为：" + mLocationNow);
		}


		if (mileageCache == null) {
			this.mileageCache = new MileageCache(mLocationNow);
			mileageInfo = new MileageInfo();
			long nowTime = System.currentTimeMillis();
			this.mileageInfo.setStartTime(nowTime);
			mileageCache.setLastTime(nowTime);
			return;
		}

		// An unchanged position returns before the time is stored, so the next interval is
		// measured from the last move.
		if (mileageCache.getPrePoint().equals(mLocationNow.x, mLocationNow.y)) {
			return;
		}

		long nowTime = System.currentTimeMillis();
		// 毫秒
		int nowTimeConsuming = (int) (nowTime-mileageCache.getLastTime());

		int distance = NaviCoreUtil.distance(mileageCache.getPrePoint(), mLocationNow); // 当前位置与前一坐标的位置
		// The previous point and time advance even when the move is not counted, so a rejected
		// jump does not stretch the following interval.
		mileageCache.setPrePonit(mLocationNow);
		mileageCache.setLastTime(nowTime);

		if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
			StringBuilder sb = new StringBuilder();
			sb.append("总距离").append(" -> ").append(mileageCache.getTotalMeter()).append("m")
					.append(" , ");
			sb.append("耗时").append(" -> ").append(nowTimeConsuming).append("毫秒").append(" , ");
			sb.append("距离").append(" -> ").append(distance).append("m").append(" , ");
			sb.append("当前速度").append(" -> ").append(calcSpeed(distance, nowTimeConsuming)).append("m/半秒").append(" , ");
			sb.append("极限值").append(" -> ").append(MileageManager.maxSpeed).append("m/半秒");
			Log.d(LogTag.INTEGRAL, " -->> " + sb.toString());
		}
		/** 将上一次时间、该次时间取差值。地点取差值 位置差值并为距离在计算时间差值 ----> 速度 **/

		// 当前速度允许的时候才会往上累计
		if (nowTimeConsuming != 0 && calcSpeed(distance, nowTimeConsuming) < MileageManager.maxSpeed) {
			mileageCache.addTotalMeter(distance);
		}
		
	}

	/**
	 * 停止导航计算里程的行为
	 */
	public synchronized void stopRecording() {
		if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
			Log.d(LogTag.INTEGRAL, " -->> stopNavi执行了，mileageCache = " + this.mileageCache);
		}

		if (mileageCache == null) {
			return;
		}

		if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
			Log.d(LogTag.INTEGRAL, " -->> mileageInfo = " + this.mileageInfo);
		}
		if (mileageInfo == null) {
			return;
		}

		// 导航里程少于一公里不送积分
		if (mileageCache.getTotalMeter() != 0 && mileageCache.getTotalMeter() >= 1000) {
			// 根据开始时间和导航的里程（公里）计算本次应当获得的积分
			int credits = (int) MileageCreditManager.getInstance().calculateCredits(mileageInfo.getStartTime(),
					mileageCache.getTotalMeter()/1000);

			//设置计算过的积分值
			mileageInfo.setCredits(credits);
			// 导航里程，单位米
			mileageInfo.setNaviDistance(mileageCache.getTotalMeter());
			// Credits were computed from whole kilometers by integer division, so 2500 m counts as
			// 2, while the record's distance stays in meters.
			mileageInfo.setEndTime(System.currentTimeMillis());
			mileageInfo.setStatus(19092001);

			if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
				Log.d(LogTag.INTEGRAL, " -->> mileageInfo = " + this.mileageInfo);
			}

			MileageCreditManager.getInstance().addInfo(mileageInfo);
			// 设置积分为待处理
			MileagePrefs.setMileageHaveNewData(true);
			AppPreferences.isMobile();
		}
		// Cleared on every path past the null checks, so trips under 1000 m are discarded;
		// mileageInfo is kept and is replaced when the next session starts.
		this.mileageCache = null;
		if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
			Log.d(LogTag.INTEGRAL, " -->> ,导航结束 , 里程记录 -> mileageInfo=" + mileageInfo.toString());
		}
	}

}
