/*
 * Bridges a native vector-layer engine to the Java map UI: it forwards drawing requests for route
 * restrictions, installation markers, tracks and experience overlays, and it turns map-tap
 * callbacks into popups, annotation panels and map animations. One shared instance comes from
 * getInstance, which builds it, lets the constructor register two route listeners with
 * NaviManager, and then passes the instance to nativeSetLogic. The numOfTruck array is the state
 * the methods share. onWaterLoadCallback and update_route_restriction_data_success fill per-type
 * counts and then send cycle event 100380, getRestrictionNum and getRestrictionVisibility read
 * those counts, and cleanRestrictionNum zeroes them when a route event reports STARTED. Some
 * native calls run between NativeEnv.lockSync and unlockSync.
 */
package com.ellaza.android.logic;

import android.graphics.Point;

import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.map.BrowseMapViewer;
import com.fenmerex.navi.viewer.map.GuideMapViewer;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.logic.typedef.TruckInstallationType;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteEventInfo2;
import com.ellaza.android.manager.RouteEventType;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.map.IconOverlay;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.SWaterInRoute;
import com.ellaza.navi.VehicleInfo;
import com.ellaza.navi.WaterInfoWithRoute;

import java.util.ArrayList;

/**
 * 矢量图层业务逻辑类提供车货限制绘制，轨迹绘制，气泡浮层
 */
public class FDLogic {

	/**
	 * Holds the last trail id passed to drawTrackOverlay, which stores it before the native draw;
	 * nothing else in this class writes it.
	 */
	public int trailID;
	/**
	 * The constructor registers this as a route event listener; like routeListenerAuto, it reacts
	 * only to STARTED, by clearing the counts.
	 */
	private RouteEventInfoListener routeListener = new RouteEventInfoListener();
	/**
	 * The constructor registers this as a reroute listener, so a reroute event that reports
	 * STARTED also zeroes numOfTruck.
	 */
	private RouteEventInfoListener routeListenerAuto = new RouteEventInfoListener();
	/**
	 * Stays null until the first getInstance call assigns it.
	 */
	static FDLogic g_logic = null;

	/**
	 * Keeps one counter per installation type, indexed by TruckInstallationType constants from 0
	 * to TRUCK_ALL - 1; every counter starts at zero.
	 */
	private int[] numOfTruck = new int[TruckInstallationType.TRUCK_ALL];

	public static AzimuthRefresher azimuthRef = new AzimuthRefresher();// 方向角刷新
																		// 用来给车绑定固定方向识别
	public static CarOverlayRefresher carRefresh = new CarOverlayRefresher();

	/**
	 * Any instance registers its listeners here, including one built with new outside getInstance,
	 * but only getInstance also calls nativeSetLogic.
	 */
	public FDLogic() {
		NaviManager.getInstance().addRouteEventListener(routeListener);
		NaviManager.getInstance().addRerouteListener(routeListenerAuto);
	}

	/**
	 * The first call builds the instance and only then passes it to nativeSetLogic, so native code
	 * receives an object whose listeners are already registered; later calls return that same
	 * object.
	 */
	public static FDLogic getInstance() {
		if (g_logic == null) {
			g_logic = new FDLogic();
			g_logic.nativeSetLogic(g_logic);
		}
		return g_logic;
	}

	/**
	 * @param overlay
	 *            the carEast to set
	 */
	public void setCarAzimuthEast(IconOverlay overlay) {
		// The four direction setters and setCarAzimuthPosition only forward to the static
		// azimuthRef, so every FDLogic shares the same car icons and car position.
		azimuthRef.setCarAzimuthEast(overlay);
	}

	/**
	 * @param overlay
	 *            the carSouth to set
	 */
	public void setCarAzimuthSouth(IconOverlay overlay) {
		azimuthRef.setCarAzimuthSouth(overlay);
	}

	/**
	 * @param overlay
	 *            the carWest to set
	 */
	public void setCarAzimuthWest(IconOverlay overlay) {
		azimuthRef.setCarAzimuthWest(overlay);
	}

	/**
	 * @param overlay
	 *            the carNorth to set
	 */
	public void setCarAzimuthNorth(IconOverlay overlay) {
		azimuthRef.setCarAzimuthNorth(overlay);
	}

	public void setCarAzimuthPosition(NdsPoint pos) {
		azimuthRef.setCarAzimuthPosition(pos);
	}

	/**
	 * 获得单个信息字符串信息
	 * 
	 * @param index
	 *            信息id
	 * @return 返回字符串信息
	 */
	public String getinfoAtIndex(int index) {
		return nativeGetinfoAtIndex(index);
	}

	/**
	 * 获得矢量图层的文本数量
	 * 
	 * @return 返回文本数量
	 */
	public int getinfoTotalNum() {
		return nativeGetinfoTotalNum();
	}

	/**
	 * 通过id显示某一个图片
	 * 
	 * @param id
	 *            图片id
	 */
	public void showSelectedArea(int id) {
		this.nativeShowSelectedArea(id);
	}

	/**
	 * 获取当前全部的限行信息
	 * 
	 * @return 全部限行信息数组
	 */
	public SAllRestrictinfo getAllRestrictinfo() {
		return this.nativeGetAllRestrictinfo();
	}

	/**
	 * 当前帧帧非选中状态为限行图片渲染
	 */
	public void refreshStrictArea() {
		this.nativeRefreshStrictArea();
	}

	/**
	 * 当前绘制阶段 将用户前一点击的图片恢复显示
	 */
	public void recoverClickedStrictPic() {
		this.nativeRecoverClickedStrictPic();
	}

	/**
	 * Does nothing with this object's own state; it passes the tap on to the RestrictAreaHelper
	 * singleton.
	 */
	public void onTapCallback() {
		RestrictAreaHelper.getInstance().conveyRestrictionClickEvent();
	}

	/**
	 * poi图点击回调函数
	 */
	public void onSpecificPoiClickCallBack(final PoiItem poiItem) {
		// Only the current page's viewer decides what happens; a null viewer or a viewer of any
		// other type gets no POI and no animation.
		BaseViewer bv = BackStackManager.getInstance().getCurrent().getViewer();
		if (bv != null && bv instanceof BrowseMapViewer) {
			((BrowseMapViewer) bv).showPoi(poiItem);
			// Centers the map on poiItem.entryPoint only when the animation reports START and
			// ignores the later animation events.
			Listener.GenericListener<AnimationEvent> listener = new Listener.GenericListener<AnimationEvent>() {

				@Override
				public void onEvent(AnimationEvent event) {
					if (event.getEvent() == MapAnimationEventType.START) {
						MapController2.InstanceHolder.INSTANCE.setMapCenter(
								poiItem.entryPoint);
					}
				}
			};
			MapController2.InstanceHolder.INSTANCE.doAnimations(listener);
		} else if (bv != null && bv instanceof GuideMapViewer) {
			((GuideMapViewer) bv).showPoi(poiItem);
			Listener.GenericListener<AnimationEvent> listener = new Listener.GenericListener<AnimationEvent>() {

				@Override
				public void onEvent(AnimationEvent event) {
					if (event.getEvent() == MapAnimationEventType.START) {
						MapController2.InstanceHolder.INSTANCE.setMapCenter(
								poiItem.entryPoint);
					}
				}
			};
			MapController2.InstanceHolder.INSTANCE.doAnimations(listener);
		}
	}

	/**
	 * 水切换显示加载回调
	 */
	public void onWaterLoadCallback() {
		ArrayList<SWaterInRoute> waterList = null;

		// Zeroes only the slots from TRUCK_WATER to TRUCK_ALL - 1 before recounting, so a reload
		// replaces the earlier water counts instead of adding to them.
		for (int i = TruckInstallationType.TRUCK_WATER; i < TruckInstallationType.TRUCK_ALL; ++i) {
			numOfTruck[i] = 0;
		}
		// A null list leaves those slots at zero, and the event below is still sent.
		waterList = WaterInfoWithRoute.nativeGetWaterInfo();
		if (waterList != null) {
			for (int i = 0; i < waterList.size(); i++) {
				int type = waterList.get(i).getKind();
				// Kind codes map as follows: 0 to BUFFER, 1 to COOL, 3 to CHECK, 4 to PARKING and
				// 5 to SERVICEAREA; any other kind is not counted. Example: kinds 0, 0, 5 and 2
				// give BUFFER 2 and SERVICEAREA 1, and the 2 is dropped.
				if (type == 0) {
					numOfTruck[TruckInstallationType.TRUCK_BUFFER]++;
				} else if (type == 1) {
					numOfTruck[TruckInstallationType.TRUCK_COOL]++;
				} else if (type == 5) {
					numOfTruck[TruckInstallationType.TRUCK_SERVICEAREA]++;
				} else if (type == 3) {
					numOfTruck[TruckInstallationType.TRUCK_CHECK]++;
				} else if (type == 4) {
					numOfTruck[TruckInstallationType.TRUCK_PARKING]++;
				}
			}
		}
		// Sent after the counts are final, and it is the same event that
		// update_route_restriction_data_success sends, so receivers can read both kinds of count
		// the same way.
		EventManager.getInstance().sendToCycle(100380);
	}

	/**
	 * Token验证失败回调
	 */
	public void onTokenCheckFail() {
	}

	/**
	 * 创建路线限行图层
	 */
	public void CreateRouteRestrictionGetter() {
		// Runs the native creation between lockSync and unlockSync, the same bracket used by
		// GetRouteRestrictionInfo, getVectorAnchor and updateRouteRestriction.
		NativeEnv.lockSync();
		nativeCreateRouteRestrictionGetter();
		NativeEnv.unlockSync();
	}

	/**
	 * This static entry point reaches the counts through getInstance, which creates the singleton
	 * if none exists yet. It overwrites the restriction slot with count rather than adding to it,
	 * then sends event 100380.
	 */
	public static void update_route_restriction_data_success(int routeIndex,
			int count) {
		getInstance().numOfTruck[TruckInstallationType.TRUCK_RESTRICTION] = count;
		EventManager.getInstance().sendToCycle(100380);
	}

	public static void update_route_restriction_data_failed() {
	}

	public static void update_route_overlay_restriction(long id, int[] segments,
			int[] lineIds, int[] pointIds, int[] regulationIds) {
		// Applies the segment data to the overlay of whichever route is selected at the moment of
		// the call; if there is no item or no overlay, it does nothing.
		int cur = RouteManager.getInstance().getSelectedIndex();
		RouteOverlayManager2.RouteItem item = RouteOverlayManager2.getInstance()
				.getRouteItem(cur);
		if (item != null && item.getRouteOverlay() != null) {
			item.getRouteOverlay().setRegulationSegRange(id, segments,
					lineIds, pointIds, regulationIds);
		}
	}

	/**
	 * 水图点点击
	 * 
	 * @param type
	 *            水桩对应的类型
	 */
	public void onWaterTapCallback(int type) {
	}

	public void onWaterTapCallback(int routeIndex, int type, int index) {
	}

	/**
	 * 
	 * @param routeIndex
	 *            路线对应的id
	 * @param type
	 *            水桩对应的类型
	 * 
	 */
	public static void onMapAnnotationClickCallback(int routeIndex, int type) {
		// Type 0 takes the restriction branch; any other type is looked up as a water item on the
		// same route.
		if (0 == type) {
			// 限行
			final SRestrictionInfo restriction = getInstance()
					.GetRouteRestrictionInfo(routeIndex);
			// If there is no restriction at the tap, it returns before touching panels, the
			// regulation highlight or the popup.
			if (null == restriction) {
				return;
			}
			// 货车详情
			if (restriction.restrictionItemType == 9) {
				// Only restriction item type 9 fills the truck annotation panel. The list holds at
				// most one entry, built from description index 0, and it stays empty when that
				// description is empty, but the panel still receives it.
				ArrayList<SAllRestrictinfo> restrictionList = new ArrayList<SAllRestrictinfo>();
				String description = getInstance()
						.getRouteRestrictionDescription(routeIndex, 0);
				if (!StringUtil.isEmpty(description)) {
					SAllRestrictinfo item = new SAllRestrictinfo(description,
							restriction.x, restriction.y, 0, 0);
					// Strips the province from the region name at the restriction point; setCity
					// is skipped when the result is null.
					String city = CityManager.getInstance().getLocationRegionName(item.pt);
					String removeProvinceString = CityManager.getInstance().getNameWithoutProvice(city);
					if(removeProvinceString!=null){
						item.setCity(removeProvinceString);
					}
					restrictionList.add(item);
				}
				AnnotationPanelController.InstanceHolder.instance.routeRestrictionShow(
						restrictionList);
			} else {
				AnnotationPanelController.InstanceHolder.instance
						.hideTruckAnnotationPanel();
			}
			// Clears the previous highlight before the new restriction.index is set.
			MapManager.getInstance().clearRouteRegulation();
			MapManager.getInstance().setRouteRegulationIndex(restriction.index);
			// 气泡
			MapPopupController.getInstance().showRestriction(restriction);
			// The dismiss listener clears the highlight again, so closing the popup removes what
			// setRouteRegulationIndex selected.
			MapPopupController.getInstance().setDismissListener(
					new MapPopupController.DismissListener() {
						@Override
						public void onDismiss() {
							MapManager.getInstance().clearRouteRegulation();

						}
					});
		} else {
			// 水
			SWaterInRoute water = null;
			water = WaterInfoWithRoute.nativeGetWaterInfoByType(routeIndex,
					type);
			// A missing water item, or one already passed, shows no popup.
			if (water == null || water.isbPassed()) {
				return;
			}
			MapPopupController.getInstance().showWater(water, routeIndex, type);
		}

	}

	/**
	 * fragment显示时必须对应显示哪一个图层
	 * 
	 * @param jniType
	 */
	public void DrawRouteInstallation(int jniType) {
		// The second argument is NaviStateManager's installation visibility, read at the moment of
		// the call; the native side receives it as is2OrSmallerMap.
		nativeDrawRouteInstallation(jniType, NaviStateManager.getInstance()
				.isInstallationVisible());
	}

	/**
	 * 隐藏路径气泡结束地点的限行气泡
	 */
	public void RemoveRouteRestrictionIcon() {
		nativeRemoveRouteRestrictionIcon();
	}

	/**
	 * 隐藏所有路径的限行图层和气泡
	 */
	public void RemoveRouteRestriction() {
		nativeRemoveRouteRestriction();
	}

	/**
	 * 删除路线限行图层
	 */
	public void RemoveRouteRestrictionGetter() {
		nativeRemoveRouteRestrictionGetter();
	}

	/**
	 * 设置车辆自身信息，用于判断禁行时间
	 * 
	 * @param info
	 */
	public void setVehicleInfo(VehicleInfo info) {
		// A null info returns before the native side or the renderer is touched, so the earlier
		// vehicle settings remain in place.
		if (info == null) {
			return;
		}
		// Sends the current map center as x and y along with the vehicle fields.
		Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		nativeSetVehicleInfo(info.height, info.width, info.length,
				info.weight, info.payload, info.axelWeight, info.axelCount,
				info.purpose, info.hasPassport, info.seatNum,
				info.truckLoadType, info.truckType, info.truckFunction,
				info.energyType, info.emissionStandard, info.plateNumber,
				info.plateColor, info.isTemporaryPlate, point.x, point.y);
		// Sets the renderer car type from info.purpose after the native update.
		MapManager.getInstance().getMapRenderer().setCarType(info.purpose);
	}

	/**
	 * 设置车辆自身信息，用于判断禁行时间
	 * 
	 * @param info
	 */
	public void setVehicleInfo1(VehicleInfo info) {
		if (info == null) {
			return;
		}
		Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		// Works like setVehicleInfo, except that the trailing argument, always true here, reaches
		// the native side as forceUpdate.
		nativeSetVehicleInfo1(info.height, info.width, info.length,
				info.weight, info.payload, info.axelWeight, info.axelCount,
				info.purpose, info.hasPassport, info.seatNum,
				info.truckLoadType, info.truckType, info.truckFunction,
				info.energyType, info.emissionStandard, info.plateNumber,
				info.plateColor, info.isTemporaryPlate, point.x, point.y, true);
		MapManager.getInstance().getMapRenderer().setCarType(info.purpose);
	}

	/**
	 * 地图点击限行获取
	 */
	public SRestrictionInfo GetRouteRestrictionInfo(int routeIndex) {
		// Passes through whatever the native call returns, including null;
		// onMapAnnotationClickCallback checks for null before using it.
		SRestrictionInfo ret = null;
		NativeEnv.lockSync();
		ret = nativeGetRouteRestrictionInfo(routeIndex);
		NativeEnv.unlockSync();
		return ret;
	}

	/**
	 * 获取桩的个数
	 * 
	 * @param jniType
	 *            桩对应jni的type值
	 * @return 得到桩的个数
	 */
	public int getRestrictionNum(int jniType) {
		// jniType must be in the range 0 to TRUCK_ALL - 1; any other value throws
		// ArrayIndexOutOfBoundsException.
		return numOfTruck[jniType];
	}

	/**
	 * 清空个数
	 */
	public void cleanRestrictionNum() {
		// Zeroes every slot, including the restriction count that onWaterLoadCallback leaves
		// alone; the route listeners call this on STARTED.
		for (int i = 0; i < numOfTruck.length; i++) {
			numOfTruck[i] = 0;
		}
	}

	/**
	 * 获取限行，服务区标志的显示与否用于路线界面传值
	 * 
	 * @return
	 */
	public boolean getRestrictionVisibility() {
		// For vehicle type 2, it returns true if any slot is nonzero; for other types, it returns
		// true only when the service-area count is positive. Example: with only a restriction
		// count of 3, type 1 returns false and type 2 returns true.
		if (NaviStateManager.getInstance().getVehicleType() == 2) {
			for (int i = 0; i < numOfTruck.length; i++) {
				if (numOfTruck[i] != 0)
					return true;
			}
		}else if(numOfTruck[TruckInstallationType.TRUCK_SERVICEAREA]>0){
			return true;
		}
			return false;

	}

	/**
	 * 地图点击和选汽车类型search result点设置
	 * 
	 * @param id
	 * @param mapid
	 * @param bset
	 */
	public void SetRestrictionIconSelected(int mapid, int id, boolean bset) {

		nativeSetRestrictionIconSelected(mapid, id, bset);
	}

	/**
	 * Receives the singleton from getInstance right after construction.
	 */
	private native void nativeSetLogic(FDLogic self);

	private native void nativeInit();

	public void init() {
		// Initialization is separate from construction; getInstance does not call init.
		nativeInit();
	}

	/**
	 * 获取航线限行，服务区等信息的数目
	 * 
	 * @param routeIndex
	 *            指定路线索引
	 * @return 返回数目
	 */
	public int getRouteRestrictionDescriptionNum(int routeIndex) {
		return nativeGetRouteRestrictionDescriptionNum(routeIndex);
	}

	/**
	 * 获得航线限行，服务区等信息的文字描述
	 * 
	 * @param routeIndex
	 *            指定路线索引
	 * @param index
	 *            指定获取那个限行信息
	 * @return 返回限行字符串
	 */
	public String getRouteRestrictionDescription(int routeIndex,
			int index) {
		return nativeGetRouteRestrictionDescription(routeIndex, index);
	}

	public boolean getInRegulation(int controller_id) {
		return nativeGetIsCarInRegulation(controller_id);
	}

	/**
	 * 设置drawui是否显示路线
	 * 
	 * @param bShow
	 *            是否显示路线
	 */
	public void setAvoidLayerEnable(boolean bShow) {
		nativeSetAvoidLayerEnable(bShow);
	}

	/**
	 * 预览路线规避
	 * 
	 * @param left
	 *            屏幕坐标系
	 * @param right
	 * @param top
	 * @param bottom
	 */
	public void addPreviewAvoid(int left, int right, int top, int bottom) {
		nativeAddPreviewAvoid(left, right, top, bottom);
	}

	/**
	 * 移除预览路线规避
	 */
	public void removePreviewAvoid() {
		nativeRemovePreviewAvoid();
	}

	/**
	 * 根据限行化验点，获取真实的限行信息坐标点（将vector图层中的 图层信息点作为锚点，推到坐标点上）
	 * 
	 * @param type
	 *            限行化验点的type
	 * @param antPt锚点
	 *            的坐标
	 * @param text
	 *            限行信息
	 * @return 返回坐标点（jni转java）
	 */
	private native ArrayList<AnchorPoint> nativeGetVectorAnchor(int type,
			long antPt, String text);

	public ArrayList<AnchorPoint> getVectorAnchor(int type, long antPt,
			String text) {
		ArrayList<AnchorPoint> ret;
		NativeEnv.lockSync();
		ret = nativeGetVectorAnchor(type, antPt, text);
		NativeEnv.unlockSync();
		return ret;
	}

	private native boolean nativeGetIsCarInRegulation(int controller_id);

	private native boolean nativeMatchTW(int controller_id, int type);

	/**
	 * 路线限行去掉图层壳子和气泡
	 */
	private native void nativeRemoveRouteRestrictionIcon();

	/**
	 * 路线限行删除，然后置限行空指针
	 */
	private native void nativeRemoveRouteRestriction();

	private native void nativeRemoveRouteRestrictionGetter();

	private native void nativeCreateRouteRestrictionGetter();

	private native void nativeDrawRouteInstallation(int jniType,
			boolean is2OrSmallerMap);

	/**
	 * 地图点击和选汽车类型search result点设置
	 * 
	 * @param id
	 * @param mapid
	 * @param bset
	 */
	private native void nativeSetRestrictionIconSelected(int mapid, int id,
			boolean bset);

	private native SRestrictionInfo nativeGetRouteRestrictionInfo(int routeIndex);

	private native void nativeSetVehicleInfo(float height, float width,
			float length, int weight, int payload, int axelWeight,
			int axelCount, int purpose, boolean hasPassport, int seatNum,
			int truckLoadType, int truckType, int truckFunction,
			int energyType, int emissionStandard, String plateNumber,
			int plateColor, boolean isTemporaryPlate, int x, int y);

	private native void nativeSetVehicleInfo1(float height, float width,
			float length, int weight, int payload, int axelWeight,
			int axelCount, int purpose, boolean hasPassport, int seatNum,
			int truckLoadType, int truckType, int truckFunction,
			int energyType, int emissionStandard, String plateNumber,
			int plateColor, boolean isTemporaryPlate, int x, int y,
			boolean forceUpdate);

	public void setRestrictionBrowserState(String flag) {
		nativeSetRestrictionBrowserState(flag);
	}

	public void setEnrouteRestrictionState(String flag) {
		nativeSetEnrouteRestrictionState(flag);
	}

	private native void nativeSetRestrictionBrowserState(String flag);

	private native void nativeSetEnrouteRestrictionState(String flag);

	private native String nativeGetinfoAtIndex(int index);

	private native int nativeGetinfoTotalNum();

	private native void nativeShowSelectedArea(int index);

	private native void nativeRefreshStrictArea();

	private native void nativeRecoverClickedStrictPic();

	private native SAllRestrictinfo nativeGetAllRestrictinfo();

	/**
	 * 限行详情和直接点击触发获取当前控件
	 * 
	 * @param fd_controller_id
	 */
	private native void nativeUpdateRouteRestriction(long fd_controller_id);

	public void updateRouteRestriction(long fd_controller_id) {
		NativeEnv.lockSync();
		nativeUpdateRouteRestriction(fd_controller_id);
		NativeEnv.unlockSync();
	}

	public void setTravelInfo(int id) {
		nativeSetTravelInfo(id);
	}

	public void clearTravelInfo() {
		nativeClearTravelInfo();
	}

	private native void nativeSetTravelInfo(int id);

	private native void nativeClearTravelInfo();

	private native void nativeFitTravelInfo(int top, int bottom, int left,
			int right, int duration);

	public void fitTravelInfo(int top, int bottom, int left, int right,
			int duration) {
		nativeFitTravelInfo(top, bottom, left, right, duration);
	}

	public void clearTrackOverlay() {
		nativeClearTrackOverlay();
	}

	public void drawTrackOverlay(int trailID) {
		// Stores the id in the public field before asking the native side to draw.
		this.trailID = trailID;
		nativeDrawTrackOverlay(trailID);
	}

	public void drawTrackOverSpeed(int speedThreshold) {
		nativeDrawTrackOverSpeed(speedThreshold);
	}

	public void clearTrackOverSpeed() {
		nativeClearTrackOverSpeed();
	}

	public void fitTrackOverlay(int top, int bottom, int left,
			int right, int duration) {
		nativeFitTrackOverlay(top, bottom, left, right, duration);
	}

	public void setScreenWidthHeight(int newWidth, int newHeight) {
		nativeSetWidthAndWeigth(newWidth, newHeight);
	}

	private native void nativeClearTrackOverlay();

	private native void nativeDrawTrackOverlay(int trailID);

	private native void nativeDrawTrackOverSpeed(int speedThreshold);

	private native void nativeClearTrackOverSpeed();

	private native void nativeFitTrackOverlay(int top, int bottom, int left,
			int right, int duration);

	private native void nativeSetWidthAndWeigth(int newWidth, int newHeight);

	private native int nativeGetDPI();

	private native void nativeSetDPI(int dpi);

	public void setScreenDpi(int dpi) {
		nativeSetDPI(dpi);
	}

	private native String nativeGetRouteRestrictionDescription(int routeIndex,
			int index);

	private native int nativeGetRouteRestrictionDescriptionNum(int routeIndex);

	private native void nativeSetAvoidLayerEnable(boolean bShow);

	private native void nativeAddPreviewAvoid(int left, int right, int top, int bottom);

	private native void nativeRemovePreviewAvoid();

	public boolean isMatchTW(int controller_id, int type) {
		return nativeMatchTW(controller_id, type);
	}

	public void SetExpRouteUrl(boolean enable, String bgUrl) {
		nativeSetExpRouteUrl(enable, bgUrl);
	}

	public void SetStrictRouteMode(boolean isOpen) {
		nativeSetStrictRouteMode(isOpen);
	}

	public void SetOverLoad(boolean isOver) {
		nativeSetIsOverLoad(isOver);
	}

	public void drawExpOverlay(int selected, int[] voicePercent,
			int[] importPercent) {
		nativeDrawExpOverlay(selected, voicePercent, importPercent);
	}

	public void hideExpOverlay(boolean isShow) {
		nativeHideExpOverlay(isShow);
	}

	/**
	 * These three natives are static, so SetExpRouteUrl, SetStrictRouteMode and SetOverLoad do not
	 * depend on which instance calls them.
	 */
	private static native void nativeSetExpRouteUrl(boolean enable, String bgUrl);

	private static native void nativeSetStrictRouteMode(boolean isOpen);

	private static native void nativeSetIsOverLoad(boolean isOver);

	private native void nativeDrawExpOverlay(int selected, int[] voicePercent,
			int[] importPercent);

	private native void nativeHideExpOverlay(boolean isShow);

	/**
	 * These natives are static and can be called without getInstance, so they do not trigger
	 * listener registration or nativeSetLogic.
	 */
	public static native boolean nativeCheckGuestData();

	public static native void nativeMergedLocalData();

	public static native void nativeDriveSynchronize(boolean bShow);

	/**
	 * Being an inner class lets it reach the enclosing instance's counts. Both the route listener
	 * and the reroute listener are this class, and it ignores every event type except STARTED.
	 */
	private class RouteEventInfoListener implements
			Listener.GenericListener<RouteEventInfo2> {

		@Override
		public void onEvent(RouteEventInfo2 event) {
			if (event.getEvent() == RouteEventType.STARTED) {
				// Zeroing here keeps counts from the previous route from carrying into the new
				// one.
				FDLogic.this.cleanRestrictionNum();
			}

		}
	}

}
