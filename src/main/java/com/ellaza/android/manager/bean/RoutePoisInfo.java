/*
 * Collects the start, end and via POIs plus routing options for one route request and turns them
 * into a RoutePlan for the navigation engine. Route options are bit flags in the plan's route
 * preference, edited through setRouteParm by the avoid and rule setters, with the constructor
 * seeding them from NaviPrefs. getRoutePlan refills the single shared routePlan from the POIs on
 * every call. saveRoutePlanInfo writes a RoutePlan built from it to saveFile and records related
 * values in LastNaviPrefs, and loadRoutePlanInfo reads that file back and rebuilds the POIs from
 * its destinations.
 */
package com.ellaza.android.manager.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.config.LastNaviPrefs;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.Paths;
import com.ellaza.navi.RoutePlan;
import com.ellaza.navi.VehicleInfo;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 创建路线的起点，终点，途经点及相关属性.
 */
public class RoutePoisInfo implements Serializable {

	private static final String saveFileName = "mapbarmap_saved_route.bin";
	/**
	 * Resolved during class initialisation, so the first use of this class needs GlobalUtil to
	 * already hold an app context.
	 */
	private static final File dataDir = GlobalUtil.getContext().getFilesDir();
	public static final File saveFile = new File(dataDir, saveFileName);

	/**
	 * The one plan object that getRoutePlan and getRoutePlanNoVia refill and return; it also
	 * carries the route preference bits that setRouteParm edits.
	 */
	RoutePlan routePlan;// 当前路线方案
	/**
	 * 是否为回家或去公司路线
	 */
	private boolean isHomeOrCompanyTmcRoute;
	/**
	 * 要规划路线的起点
	 */
	private Poi startPoi;
	/**
	 * 要规划路线的终点
	 */
	private Poi endPoi;
	/**
	 * 要规划路线的途经点
	 */
	private ArrayList<Poi> viaPois;

	private int autoNaviMode;
	private RouteManager naviRouteManager;

	private boolean isConsiderExp;
	private String expUrl;

	
	/**
	 * Departure time parts; they stay 0 until setDepartureTime is called.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	/**
	 * Option bits are applied in order: congestion avoidance only if the network is connected at
	 * construction time, then initConfig, whose later setters can clear bits that earlier ones
	 * set.
	 */
	public RoutePoisInfo() {
		routePlan = new RoutePlan();
		startPoi = null;
		endPoi = null;
		isHomeOrCompanyTmcRoute = false;
		viaPois = new ArrayList<Poi>();
		autoNaviMode = 0;
		naviRouteManager = RouteManager.getInstance();
		isConsiderExp = false;
		expUrl = "";
		if (NetStatusManager.getInstance().isConnected()) {
			avoidCongestion(NaviPrefs.avoidTmc.get());// 网络情况下规避拥堵
		}
		this.initConfig();
		year = 0;
		month = 0;
		day = 0;
		hour = 0;		
		minute = 0;
	}

	public boolean isConsiderExp() {
		return isConsiderExp;
	}

	public void setConsiderExp(boolean isConsiderExp) {
		this.isConsiderExp = isConsiderExp;
	}

	public String getExpUrl() {
		return expUrl;
	}

	public void setExpUrl(String expUrl) {
		this.expUrl = expUrl;
	}

	/**
	 * Copies the POIs as clones, plus the home/company flag and the departure and exp fields.
	 * autoNaviMode and the option bits are not copied, so the clone takes its options from the
	 * current preferences through its own constructor. The start comes from getStartPoi, so a null
	 * start becomes the current location, and a missing end becomes a clone of an empty Poi.
	 */
	public static RoutePoisInfo clonePoisInfo(RoutePoisInfo dataInfo) {
		RoutePoisInfo cloneInfo = new RoutePoisInfo();
		cloneInfo.startPoi = Poi.clonePOI(dataInfo.getStartPoi());
		cloneInfo.endPoi = Poi.clonePOI(dataInfo.getEndPoi() == null ? new Poi() : dataInfo.getEndPoi());
		for (Poi info : dataInfo.viaPois) {
			cloneInfo.viaPois.add(Poi.clonePOI(info));
		}
		cloneInfo.isHomeOrCompanyTmcRoute = dataInfo.isHomeOrCompanyTmcRoute;
		cloneInfo.year = dataInfo.year;
		cloneInfo.month = dataInfo.month;	
		cloneInfo.day = dataInfo.day;
		cloneInfo.hour = dataInfo.hour;
		cloneInfo.minute = dataInfo.minute;
		cloneInfo.expUrl = dataInfo.expUrl;
		cloneInfo.isConsiderExp = dataInfo.isConsiderExp;
		return cloneInfo;
	}

	/**
	 * 初始化配置
	 */
	private void initConfig() {
		// Order matters because the rule setters clear bits: with highwayState true,
		// setHighwayRule clears 256 and 2048 that avoidToll and avoidHighway may have just set.
		// With shortwayState also true, setShortwayRule then clears 2 again and sets 1, so the
		// last call wins.
		avoidHighway(NaviPrefs.avoidHighway.get());
		avoidSailing(NaviPrefs.avoidSail.get());
		avoidToll(NaviPrefs.avoidToll.get());
		setHighwayRule(NaviPrefs.highwayState.get());
		setShortwayRule(NaviPrefs.shortwayState.get());
	}

	/**
	 * 复制传入路线信息的起点、终点和途经点.
	 * @param dataInfo
	 *            路线信息
	 */
	public void set(RoutePoisInfo dataInfo) {
		// dataInfo.getStartPoi() substitutes the current location for a missing start, so a
		// concrete start is always copied. A null end in dataInfo leaves this object's end
		// unchanged, and options are not copied.
		setStartPoi(dataInfo.getStartPoi());
		setEndPoi(dataInfo.getEndPoi());
		setViaPois(dataInfo.getViaPois());
	}

	/**
	 * 清除POI路线的相关参数信息.
	 */
	public void cleanPlan() {
		// Only the POIs are reset; option bits and the destinations already in routePlan stay
		// until the next getRoutePlan.
		viaPois.clear();
		startPoi = null;
		endPoi = null;
	}

	/**
	 * 获取起点POI
	 */
	@NonNull
	public Poi getStartPoi() {
		// A null start means starting from where the user is now, so the current location POI is
		// returned while the field itself stays null.
		return startPoi == null ? LocationController.getInstance().getCurrentPoi() : startPoi;
	}

	/**
	 * 设置起点Poi
	 * @param startPoi
	 *            起点Poi
	 */
	public void setStartPoi(@Nullable final Poi startPoi) {
		if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
			String str = String.valueOf(startPoi);
			Log.i(LogTag.ROUTE, " -->> , startPoi = " + str);
		}
		// Null is ignored rather than clearing the start, and cleanPlan is the way to reset it.
		// Cloning keeps later edits to the caller's Poi out of this object.
		if (startPoi != null) {
			this.startPoi = Poi.clonePOI(startPoi);
		}
	}

	/**
	 * 获取目的地Poi
	 */
	public Poi getEndPoi() {
		return endPoi;
	}

	/**
	 * 设置终点Poi
	 * @param endPoi
	 *            终点Poi
	 */
	public void setEndPoi(@Nullable final Poi endPoi) {
		if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
			String str = String.valueOf(endPoi);
			Log.i(LogTag.ROUTE, " -->> , endPoi = " + str);
		}
		if (endPoi != null) {
			this.endPoi = Poi.clonePOI(endPoi);
		}
	}

	/**
	 * 获取途经点List集合
	 */
	@NonNull
	public ArrayList<Poi> getViaPois() {
		return viaPois;
	}

	/**
	 * 设置途经点
	 * @param viaPois
	 *            途经点
	 */
	public void setViaPois(@Nullable final ArrayList<Poi> viaPois) {
		if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
			String str = String.valueOf(viaPois);
			Log.i(LogTag.ROUTE, " -->> , viaPois = " + str);
		}
		// The list is emptied before the null check, so passing null clears every via point.
		this.viaPois.clear();
		if (viaPois == null) {
			return;
		}
		for (Poi info : viaPois) {
			this.viaPois.add(Poi.clonePOI(info));
		}
	}

	public int getAutoNaviMode() {
		return autoNaviMode;
	}

	public void setAutoNaviMode(int autoNaviMode) {
		this.autoNaviMode = autoNaviMode;
	}

	/**
	 * 获取create路线数据（不含途经点）
	 */
	public RoutePlan getRoutePlanNoVia() {
	    // The end POI is used directly, so an end must have been set before calling; no via points
	    // or vehicle info are added.
	    routePlan.clearDestinations();
		Poi tempStartPoi = getStartPoi();
		// 我的位置需要用最新的
		if (tempStartPoi.getFitName().equals(GlobalUtil.getResources().getString(R.string.fdnavi_my_location))) {
			tempStartPoi = LocationManager2.getInstance().getMyPoi();
		}
		tempStartPoi.checkAndSupplement();
		routePlan.setStartPoint(tempStartPoi.toPoiFavorite());
		Poi endPoi = getEndPoi();
		endPoi.checkAndSupplement();
		routePlan.setEndPoint(endPoi.toPoiFavorite());
		return routePlan;
	}

	/**
	 * 获取create路线数据
	 */
	public RoutePlan getRoutePlan() {
		// Refills the shared routePlan with the start, then the end, then each via point as a way
		// point. The returned object is the field itself, so callers holding an earlier result see
		// the rebuilt contents. With no end set, only the start and the way points are added.
		routePlan.clearDestinations();
		Poi tempStartPoi = getStartPoi();
		// 我的位置需要用最新的
		if (tempStartPoi.getFitName().equals(GlobalUtil.getResources().getString(R.string.fdnavi_my_location))) {
			tempStartPoi = LocationManager2.getInstance().getMyPoi();	
		}
		tempStartPoi.checkAndSupplement();
		routePlan.setStartPoint(tempStartPoi.toPoiFavorite());

		Poi endPoi = getEndPoi();
		if (endPoi != null) {
			endPoi.checkAndSupplement();
			routePlan.setEndPoint(endPoi.toPoiFavorite());
		}

		for (Poi viaPoi : getViaPois()) {
			viaPoi.checkAndSupplement();
			routePlan.addWayPoint(viaPoi.toPoiFavorite());
		}

		// Vehicle info is set only when the controller returns one; otherwise the plan's vehicle
		// info is not touched.
		VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
		if(vehicleInfo!= null) {
			routePlan.setVehicleInfo(vehicleInfo);
		}
		return routePlan;
	}

	/**
	 * 保存路线信息
	 */
	public void saveRoutePlanInfo() {
		// A plan with no destinations is first built from the POIs, so a save made before any
		// route request still writes the current start, end and via points.
		if (this.routePlan.getDestinationNum() == 0) {
			getRoutePlan();
		}
		RoutePlan routePlanCache = new RoutePlan(this.routePlan);

        if (Log.isLoggable(LogTag.NAVI, Log.DEBUG)) {
			String log = "routePlanCache 准备保存，routePlanCache 未经过途径点 = " + routePlanCache.getWayPointNumber() + ",routePlan 未经过途径点 = " + this.routePlan.getWayPointNumber();
			LogUtil.printConsole(log);
            Log.d(LogTag.NAVI, log);
            {
                // Only when NAVI debug logging is on, both plans are also written to a navi_test
                // folder under external storage, with a timestamp in each file name.
                File dir = new File(FileUtils.join(Paths.StoragePaths.getExternalStorageDir(), "navi_test"));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                routePlanCache.save(FileUtils.join(dir.getAbsolutePath(), "routePlanCache" + new SimpleDateFormat("yyyy_MM_dd__hh_mm_ss").format(new Date(System.currentTimeMillis()))));
                routePlan.save(FileUtils.join(dir.getAbsolutePath(), "routePlan" + new SimpleDateFormat("yyyy_MM_dd__hh_mm_ss").format(new Date(System.currentTimeMillis()))));
            }
        }

		// Any existing file is deleted first so the save writes a new file at saveFile.
		if (saveFile.exists()) {
			saveFile.delete();
		}
		routePlanCache.save(saveFile.getAbsolutePath());
		if (Log.isLoggable(LogTag.NAVI, Log.DEBUG)) {
			Log.d(LogTag.NAVI, " -->> routePlan = " + routePlan);
		}
		// These values go with the saved file: loadRoutePlanInfo reads walk mode, route index, exp
		// flag and exp URL back from LastNaviPrefs.
		LastNaviPrefs.setLastNaviWalkMode(NaviStatus.NAVI_WALK.isActive());
		LastNaviPrefs.updateNaviStartTime();
		LastNaviPrefs.setLastNaviRoadName(endPoi.getFitName());
		LastNaviPrefs.setLastNaviRouteIndex(naviRouteManager.getSelectedIndex());
		LastNaviPrefs.setLastNaviExp(isConsiderExp);
		LastNaviPrefs.setLastNaviExpUrl(expUrl);
		
	}

	/**
	 * 读取路线信息
	 */
	public boolean loadRoutePlanInfo() {
		// Walk mode is restored first; the NAVI_WALK check below then decides whether the saved
		// route index is applied.
		MapControlAspect.InstanceHolder.INSTANCE.setWalkMode(LastNaviPrefs.isLastNaviWalkMode());
		boolean result = routePlan.load(saveFile.getAbsolutePath());
		if (!NaviStatus.NAVI_WALK.isActive()) {
			naviRouteManager.setSelectedIndex(LastNaviPrefs.getLastNaviRouteIndex());
		}
		// The POIs are rebuilt even when load returned false, from whatever destinations routePlan
		// holds at that point.
		getRoutePlanInfo(routePlan);
		isConsiderExp = LastNaviPrefs.isLastNaviExp();
		expUrl = LastNaviPrefs.getLastNaviExpUrl();
		// Success needs a successful load and at least two destinations, a start and an end; a
		// file holding only one destination returns false.
		return result && routePlan.getDestinationNum() >= 2;
	}

	/**
	 * 获取路线信息
	 * @param routePlan routePlan
	 */
	private void getRoutePlanInfo(RoutePlan routePlan) {
		// Destination 0 becomes the start, the last becomes the end and those between become via
		// points; four destinations give a start, two via points and an end. With one destination
		// only the start is set and the previous end is kept, because the end branch is never
		// reached.
		viaPois.clear();
		for (int i = 0; i < routePlan.getDestinationNum(); i++) {
			if (i == 0) {
				setStartPoi(Poi.valueOf(routePlan.getDestination(i)));
			} else if (i == routePlan.getDestinationNum() - 1) {
				setEndPoi(Poi.valueOf(routePlan.getDestination(i)));
			} else {
				viaPois.add(Poi.valueOf(routePlan.getDestination(i)));
			}
		}
	}

	/**
	 * 规避路况.
	 */
	public void avoidCongestion(final boolean enable) {
		// This bit is not among those cleared by setHighwayRule, setShortwayRule or the avoid
		// setters, so it stays as set here across those calls.
		setRouteParm(enable, 16777216);
	}

	/**
	 * 设置路线计算规则
	 * @param enable
	 *            是否启用该规则
	 * @param type
	 *            RoutePreference路径规划参数
	 */
	private void setRouteParm(boolean enable, int type) {
		// Reads the current preference, then ORs the mask in or ANDs its complement out, leaving
		// other bits alone; a preference of 258 with type 256 and enable false gives 2.
		int save = routePlan.getRoutePreference();
		if (enable) {
			routePlan.setRoutePreference((save |= type));
		} else {
			routePlan.setRoutePreference((save &= ~type));
		}
	}

	/**
	 * 设置高速规则.
	 * @param enable
	 *            设置高速规则
	 */
	public void setHighwayRule(boolean enable) {
		// Enabling first clears the bits used by setShortwayRule (1), avoidToll (256) and
		// avoidHighway (2048), and also 4096, before setting bit 2. Disabling only clears bit 2.
		if (enable) {
			setRouteParm(false, 1);
			setRouteParm(false, 256);
			setRouteParm(false, 2048);
			setRouteParm(false, 4096);
			setRouteParm(false, 2048);
		}
		setRouteParm(enable, 2);
	}

	/**
	 * 设置最短规则.
	 * @param enable
	 *            设置最短规划
	 */
	public void setShortwayRule(boolean enable) {
		// Enabling clears bit 2 from setHighwayRule before setting bit 1, so a preference of 2
		// becomes 1.
		if (enable) {
			setRouteParm(false, 2);
		}
		setRouteParm(enable, 1);
	}

	/**
	 * 是否避开高速.
	 */
	public boolean avoidHighway() {
		return isAvoidFlag(2048);
	}

	/**
	 * 避免高速.
	 */
	public void avoidHighway(final boolean enable) {
		// Enabling also clears bit 2 of setHighwayRule, so through these setters highway avoidance
		// and the highway rule are never both on.
		if (enable) {
			setRouteParm(false, 2);
		}
		setRouteParm(enable, 2048);
	}

	/**
	 * 是否避开渡轮.
	 */
	public boolean avoidSailing() {
		return isAvoidFlag(512);
	}

	/**
	 * 避免渡口.
	 */
	public void avoidSailing(final boolean enable) {
		setRouteParm(enable, 512);
	}

	/**
	 * 是否避开收费.
	 */
	public boolean avoidToll() {
		return isAvoidFlag(256);
	}

	/**
	 * 避免收费.
	 */
	public void avoidToll(final boolean enable) {
		// Enabling clears bit 2 first, so a preference of 2 becomes 256.
		if (enable) {
			setRouteParm(false, 2);
		}
		setRouteParm(enable, 256);
	}

	/**
	 * 是否为该避免的flag.
	 * @return 判断该参数标志是否为避免标志
	 */
	public boolean isAvoidFlag(int avoidFlag) {
		boolean result = false;
		// True only when every bit of the mask is set, so a mask of 0 always gives true, and a
		// combined mask such as 2304 (256 | 2048) needs both toll and highway avoidance.
		if ((routePlan.getRoutePreference() & avoidFlag) == avoidFlag) {
			result = true;
		}
		return result;
	}

	/**
	 * 是否为回家或去公司或tmc路线
	 */
	public boolean isHomeOrCompanyOrTmcRoute() {
		return isHomeOrCompanyTmcRoute;
	}

	/**
	 * 设置回家或去公司或tmc路线
	 * @param isHomeOrCompanyTmcRoute
	 *            是否为回家或者去公司
	 */
	public void setHomeOrCompanyOrTmcRoute(boolean isHomeOrCompanyTmcRoute) {
		this.isHomeOrCompanyTmcRoute = isHomeOrCompanyTmcRoute;
	}

	@Override
	public String toString() {
		return "RoutePoisInfo{" + "routePlan=" + routePlan + ", startPoi=" + startPoi + ", endPoi=" + endPoi + ", viaPois=" + viaPois + ", autoNaviMode=" + autoNaviMode + ", isHomeOrCompanyTmcRoute=" + isHomeOrCompanyTmcRoute + '}';
	}
	
	/**
	 * The parts are stored as given with no range check; clonePoisInfo copies them, but the save
	 * and load paths do not.
	 */
	public void setDepartureTime(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * @return 年
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @return 月
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @return 日
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @return 时
	 */
	public int getHour() {
		return hour;
	}

	/**
	 * @return 分
	 */
	public int getMinute() {
		return minute;
	}
}
