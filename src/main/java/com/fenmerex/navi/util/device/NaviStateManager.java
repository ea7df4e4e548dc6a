/*
 * Keeps one process-wide store of navigation state and display settings, reached through
 * getInstance, which builds it on the first call. Most members are plain fields with getters and
 * setters. A few read test switches from the "test" shared preferences on every call. Others
 * derive values from the truck list and vehicle settings controllers, such as the vehicle type,
 * which applyRouteProfile turns into a route service URL on the navi session. Point-valued state
 * is copied into Points the manager owns, so its getters return the same objects each time. It
 * also owns two executors that callers fetch and submit work to.
 */
package com.fenmerex.navi.util.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.fenmerex.navi.util.timer.DelayedTrigger;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.navi.util.weight.WeightManager;
import com.fenmerex.navi.viewer.widget.routepanel.RoutePlanWidget;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.RouteCollection;
import com.ellaza.navi.VehicleInfo;
import com.wcl.notchfit.args.NotchProperty;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 导航相关的状态, 设置一类
 */
public class NaviStateManager {
	/**
	 * Created lazily by getInstance; the check and the assignment are not synchronized.
	 */
	static NaviStateManager instance;

	public static NaviStateManager getInstance() {
		if (instance == null) {
			instance = new NaviStateManager();
		}
		return instance;
	}

	public final String sessionKey = "YOUR_APP_KEY";

	/**
	 * Reference-counted by setRouteCollection, so assign it through that setter rather than
	 * directly on this public field.
	 */
	public RouteCollection routeCollection;

	public DelayedTrigger settings = new DelayedTrigger();
	
	// 导航是否运行
	public boolean running = false;

	public String tag = "";
	// 导航地图显示模式
	private int mode = 0;
	public boolean autoRefresh = true;
	private boolean soundEnabled = true;
	private boolean trafficEnabled = true;
	/** 高亮类型，0-蓝色背景选中路线 1-所有路线显示真实颜色 */
	private boolean highlightRoute = false;
	private boolean showCompass = false;
	private boolean followMode = true;// true-车头向上 false-正北向上
	private boolean nightMode = false;
	private boolean rotateMap = true;
	private boolean zoomLock = false;
	private boolean naviStarted = false;
	/**
	 * Owned by the manager: setMapCenter copies into it, so a Point returned earlier by
	 * getMapCenter sees later updates.
	 */
	private Point mapCenter = new Point();
	private LockMapMode lockMode = LockMapMode.LOCK;
	private int routeIndex;
	private int lastIndex;
	private RoutePlanWidget overlayListener;
	private int orientation = -1;// 设备方向状态 默认值-1 竖屏 1

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isNaviStarted() {
		return naviStarted;
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public boolean isFollowMode() {
		return followMode;
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}

	public void setFollowMode(boolean followMode) {
		this.followMode = followMode;
	}

	public Point getMapCenter() {
		return mapCenter;
	}

	public void setMapCenter(Point mapCenter) {
		this.mapCenter.x = mapCenter.x;
		this.mapCenter.y = mapCenter.y;
	}

	public RouteCollection getRouteCollection() {
		return routeCollection;
	}

	/**
	 * Releases the held collection before taking a reference on the new one, so each collection
	 * stored here carries exactly one reference from this manager. Passing null releases the
	 * current one and leaves the field empty.
	 */
	public void setRouteCollection(RouteCollection routeCollection) {
		if (this.routeCollection != null)
			this.routeCollection.release();
		this.routeCollection = routeCollection;
		if (this.routeCollection != null)
			this.routeCollection.addRef();
	}

	public LockMapMode getLockMode() {
		return lockMode;
	}

	public void setLockMode(LockMapMode lockMode) {
		this.lockMode = lockMode;
	}

	public boolean isZoomLock() {
		return zoomLock;
	}

	public void setZoomLock(boolean zoomLock) {
		this.zoomLock = zoomLock;
	}

	public boolean isRotateMap() {
		return rotateMap;
	}

	public void setRotateMap(boolean rotateMap) {
		this.rotateMap = rotateMap;
	}

	public boolean isHighlightRoute() {
		return highlightRoute;
	}

	public void setHighlightRoute(boolean highlightRoute) {
		this.highlightRoute = highlightRoute;
	}

	public boolean isShowCompass() {
		return showCompass;
	}

	public void setShowCompass(boolean showCompass) {
		this.showCompass = showCompass;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setTrafficEnabled(boolean trafficEnabled) {
		this.trafficEnabled = trafficEnabled;
	}

	/**
	 * 测试使用,是否使用测试服务
	 */
	public boolean isTestService() {
		// Each test switch re-reads the "test" preferences file on every call and is false unless
		// that key was stored as true.
		SharedPreferences prefs = GlobalUtil.getContext()
				.getSharedPreferences("test", Context.MODE_PRIVATE);
		return prefs.getBoolean("test_service", false);
	}

	public boolean isRouteInner() {
		SharedPreferences prefs = GlobalUtil.getContext()
				.getSharedPreferences("test", Context.MODE_PRIVATE);
		return prefs.getBoolean("route_inner", false);
	}

	public boolean isRouteInnerCar() {
		SharedPreferences prefs = GlobalUtil.getContext()
				.getSharedPreferences("test", Context.MODE_PRIVATE);
		return prefs.getBoolean("route_inner_car", false);
	}

	public boolean isRouteGen() {
		SharedPreferences prefs = GlobalUtil.getContext()
				.getSharedPreferences("test", Context.MODE_PRIVATE);
		return prefs.getBoolean("route_gen", false);
	}

	public boolean isSetOrigin() {
		SharedPreferences prefs = GlobalUtil.getContext()
				.getSharedPreferences("test", Context.MODE_PRIVATE);
		return prefs.getBoolean("set_origin", false);
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	/**
	 * 获取车辆类型
	 * 
	 * @return 0：默认值，未定义 1：一型车 2：二型车
	 */
	public int getVehicleType() {
		// The default truck decides the type: no default gives TYPE_NONE, vechileType 1 gives
		// TYPE_ONE, 0 gives TYPE_TWO, and any other value, for example 2, falls through to
		// TYPE_NONE.
		Information defaultsInfo = TruckListController.getInstance().getDefaultInformation();
		if (defaultsInfo == null) {
			return VehicleKind.TYPE_NONE;
		} else {
			if (defaultsInfo.vechileType == 1) {
				return VehicleKind.TYPE_ONE;
			} else if (defaultsInfo.vechileType == 0) {
				return VehicleKind.TYPE_TWO;
			}
		}
		return VehicleKind.TYPE_NONE;
	}

	/**
	 * 按车辆类型设置路线规划服务地址
	 * 
	 * @param profileType 车辆类型
	 */
	public void applyRouteProfile(int profileType) {
		// TYPE_TWO uses URL entry 4, with the flag taken from the "route_fd" preference, which
		// defaults to true. TYPE_ONE and TYPE_NONE use entry 25 with the flag false. Any other
		// value leaves the session's route URL unchanged.
		if (profileType == VehicleKind.TYPE_TWO) {
			SharedPreferences prefs = GlobalUtil.getContext()
					.getSharedPreferences("test", Context.MODE_PRIVATE);
			boolean isFD = prefs.getBoolean("route_fd", true);
			prefs.getBoolean("route_tca", true);
			NaviSession
					.getInstance()
					.setRouteUrlBase(
							UrlHelper2.getInstance().getUrl(4),
							isFD);
		} else if (profileType == VehicleKind.TYPE_ONE
				|| profileType == VehicleKind.TYPE_NONE) {
			boolean isFD = false;
			NaviSession.getInstance().setRouteUrlBase(
					UrlHelper2.getInstance().getUrl(25), isFD);
		}
	}

	/**
	 * Owned by the manager and handed out by reference, so every caller of getLastLocation shares
	 * this Point.
	 */
	private Point lastLocation = new Point();

	public Point getLastLocation() {
		// Fills the point from the current location only while either coordinate is still zero and
		// a valid fix exists. For example, (0, 0) with no fix stays (0, 0), and once set it is not
		// refreshed from the location manager again.
		if ((lastLocation.x == 0 || lastLocation.y == 0)
				&& LocationManager2.getInstance().hasValidLocation()) {
			GISUtils.locationToPoint(LocationManager2.getInstance()
					.getLocation(), lastLocation);
		}
		return lastLocation;
	}

	/**
	 * Copies the coordinates, so getLastLocation keeps returning the same Point instance.
	 */
	public void setLastLocation(Point value) {
		lastLocation.x = value.x;
		lastLocation.y = value.y;
	}

	public static long lastTime = 0;
	public static boolean autoRefresh2;
	/** 调试：用 gpsLogPath 中记录的轨迹代替真实定位 */
	public boolean gpsDebugMode = false;
	public String gpsLogPath = "";
	/** 路线上的服务设施是否绘制 */
	private boolean installationVisible = true;

	public boolean isInstallationVisible() {
		return installationVisible;
	}

	/**
	 * Starts the offline datastore in foreground mode, so its lists, listeners and the silent
	 * download timer are in place before an offline page reads them.
	 */
	public void initOfflineDataStore() {
		DatastoreController.getInstance().init(false);
	}

	/**
	 * Logs every lock description the datastore reports, prefixed with its index. Nothing is
	 * logged when the array is null.
	 */
	public void logOfflineDataStores() {
		String[] ids = DatastoreController.getInstance()
				.getLockDescriptions();
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				Log.i("offlinedata", "datastore not release" + i + " "
						+ ids[i]);
			}
		}

	}

	/**
	 * 获得选择线路
	 */
	public int getRouteIndex() {

		return routeIndex;
	}

	/**
	 * 选择线路
	 * 
	 * @param routeIndex
	 */
	public void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}

	/**
	 * 获得上次选择线路
	 */
	public int getLastIndex() {

		return lastIndex;
	}

	/**
	 * 上次选择线路
	 * 
	 * @param lastIndex
	 */
	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	/**
	 * 获得重查滚动条操作接口
	 */
	public RoutePlanWidget getOverlayListener() {
		return overlayListener;
	}

	public void setOverlayListener(RoutePlanWidget listener) {
		overlayListener = listener;
	}

	public String getVersionName() {
		return AppInfo2.getVersionName(GlobalUtil.getContext());
	}

	/**
	 * 获取当前横竖屏状态 默认竖屏
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * 设置当前横竖屏状态 默认竖屏
	 * 
	 * @param orientation
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	// 刘海屏属性
	
	private NotchProperty notchProperty;
	
	public NotchProperty getNotchProperty() {
		return notchProperty;
	}

	public void setNotchProperty(NotchProperty notchProperty) {
		this.notchProperty = notchProperty;
	}
	
	
	public NaviStateManager() {

	}
	/**
	 * Runs submitted tasks one at a time, in the order they are submitted.
	 */
	ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Up to ten tasks run at once here. Both executors are created per instance and are not shut
	 * down by this class.
	 */
	ExecutorService fixedExecutor = Executors.newFixedThreadPool(10);

	/**获取单例线程池对象
	 */
	public ExecutorService getSingleExecutor() {
		return singleExecutor;
	}

	/**
	 * 获取固定大小线程池
	 */
	public ExecutorService getFixedExecutor() {
		return fixedExecutor;
	}

	/**
	 * true:超限车型，false:非超限车型
	 */
	public boolean isOverweight(){

		// Returns false unless a vehicle configuration and a default truck both exist and the
		// vehicle's purpose is 1. After that, any single over-limit check makes the result true.
		VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
		Information information = TruckListController.getInstance()
				.getDefaultInformation();
		if(vehicleInfo != null && information != null){
			if(vehicleInfo.purpose == 1){
				//是否超过最大载重
				boolean isOverMaxWeight;
				int maxWeight = vehicleInfo.weight;
				int mMaxWeight = 0;
				try{
					double weight = 0.0;
					// Uses the truck's weight string, or trainWeight when weight is empty. Scaling
					// by 1000 turns "10.5" into 10500. A string that cannot be parsed, including
					// an empty trainWeight, leaves the value at 0.
					if(!TextUtils.isEmpty(information.weight)){
						weight  = Double.valueOf(information.weight);
					}else {
						weight  = Double.valueOf(information.trainWeight);
					}
					mMaxWeight = (int)(weight * 1000);
				}catch (NumberFormatException e){
					// 解析失败时按0处理
				}
				// True when the configured vehicle weight exceeds the truck's scaled weight. For
				// example, 10500 against 12000 is over. After a parse failure the value is 0, so
				// any positive vehicle weight counts as over.
				isOverMaxWeight = mMaxWeight < maxWeight;

				//是否超过全重限制
				boolean isOverWeight;
				int weight_vehicle = vehicleInfo.weight;
				int axelcount = vehicleInfo.axelCount;
				// A result of -1 means no limit is known for this axle count, and that case is
				// never over. Otherwise the limit is scaled by 1000: a limit of 49 against a
				// weight of 50000 gives 50000 > 49000, so the vehicle is over.
				int maxWeightLimit = WeightManager.getInstance().getWeightLimit(axelcount);
				if(maxWeightLimit != -1){
					isOverWeight = weight_vehicle > maxWeightLimit*1000;
				}else {
					isOverWeight = false;
				}

				//是否超过宽限制
				boolean isOverWidth;
				// Width, length and height are passed to WeightManager as strings built by
				// concatenating each number with an empty string.
				String width_vehicle = vehicleInfo.width+"";
				isOverWidth = WeightManager.getInstance().isOverWidth(width_vehicle);

				//是否超过长限制
				boolean isOverLength;
				String length_vehicle = vehicleInfo.length+"";
				isOverLength = WeightManager.getInstance().isOverLength(length_vehicle);

				//是否超过高限制
				boolean isOverHeight;
				String height_vehicle = vehicleInfo.height+"";
				isOverHeight = WeightManager.getInstance().isOverHeight(height_vehicle);

				if((isOverMaxWeight || isOverWeight || isOverWidth || isOverHeight || isOverLength)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}

		}else{
			return false;
		}
	}
}
