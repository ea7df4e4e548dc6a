/*
 * Keeps an in-memory view of the vehicles held by CarManager, split by vechileType into type-0 and
 * type-1 lists, and offers add, remove, default-selection and lookup by type and position. Each
 * mutating public method builds an AspectJ join point, packs itself, its arguments and that point
 * into a matching closure, and passes the closure to ControllerAspect; the closure's run calls
 * back the static ...Body method that does the work. The cached lists are reloaded by refreshData,
 * which is called before reads and after writes, so positions always refer to the store's current
 * order. The store is the source of truth; the three lists are caches of it.
 */
package com.ellaza.android.controller;

import com.fenmerex.navi.utils.CarManager;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The Class TruckListController.
 */
@ControllerProxy
public class TruckListController {

	/**
	 * Built lazily on the first getInstance call, after the outer static block has set up every
	 * join point part that the constructor's refreshData needs.
	 */
	private static class TruckListSingletonHolder {
		private static final TruckListController instance = new TruckListController();
	}

	/**
	 * 类型一车辆最大值.
	 */
	public static final int MAX_VEHICLES_TYPE_1 = 3;

	/**
	 * 类型二车辆最大值.
	 */
	public static final int MAX_VEHICLES_TYPE_0 = 3;

	/**
	 * These null initialisers sit above the static block on purpose; if moved below it they would
	 * run afterwards and overwrite the parts it creates.
	 */
	private static JoinPoint.StaticPart refreshDataJoinPoint = null;
	private static JoinPoint.StaticPart removePositionJoinPoint = null;
	private static JoinPoint.StaticPart setDefaultTruckJoinPoint = null;
	private static JoinPoint.StaticPart setDefaultTruckInfoJoinPoint = null;
	private static JoinPoint.StaticPart clearAllJoinPoint = null;
	private static JoinPoint.StaticPart addVehicleJoinPoint = null;
	private static JoinPoint.StaticPart addVehiclesJoinPoint = null;

	/** @Fields carsManager : 车辆数据操作实体 */
	private CarManager carsManager = CarManager.getInstance();

	/** @Fields type0Vehicles : 类型0车辆列表 */
	private List<Information> type0Vehicles = new ArrayList<Information>();

	/** @Fields type1Vehicles : 类型1车辆列表 */
	private List<Information> type1Vehicles = new ArrayList<Information>();

	/** @Fields vehicles : 全部车辆列表 */
	List<Information> vehicles = new ArrayList<Information>();

	static {
		// Must finish before any instance exists, because the constructor already calls
		// refreshData, which needs refreshDataJoinPoint.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// Each static part describes one woven method and is reused for every join point that
		// method creates.
		Factory factory = new Factory("TruckListController.java", TruckListController.class);
		refreshDataJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "refreshData", "com.ellaza.android.controller.TruckListController", "", "",
				"", "void"), 42);
		removePositionJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "removePosition", "com.ellaza.android.controller.TruckListController",
				"int:int", "vehicleType:position", "", "void"), 95);
		setDefaultTruckJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setDefaultTruck", "com.ellaza.android.controller.TruckListController",
				"int:int", "vehicleType:position", "", "void"), 134);
		setDefaultTruckInfoJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setDefaultTruck", "com.ellaza.android.controller.TruckListController",
				"com.ellaza.android.bean.truck.Information", "info", "", "void"), 155);
		clearAllJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "clearAll", "com.ellaza.android.controller.TruckListController", "", "", "",
				"void"), 186);
		addVehicleJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addVehicle", "com.ellaza.android.controller.TruckListController",
				"com.ellaza.android.bean.truck.Information", "info", "", "void"), 193);
		addVehiclesJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addVehicles", "com.ellaza.android.controller.TruckListController",
				"java.util.List", "info", "", "void"), 204);
	}

	/**
	 * Instantiates a new truck list controller.
	 */
	public TruckListController() {
		// Fills the caches at construction so the lists are not empty before the first explicit
		// refresh.
		refreshData();
	}

	/**
	 * The three lists are cleared and refilled in place, never replaced, so any reference to them,
	 * including the one getVehicles returns, sees the reloaded contents.
	 */
	static final void refreshDataBody(TruckListController controller, JoinPoint point) {
		controller.vehicles.clear();
		controller.type0Vehicles.clear();
		controller.type1Vehicles.clear();
		controller.vehicles.addAll(controller.carsManager.queryAllCars());
		// A vehicle whose vechileType is neither 0 nor 1 stays only in vehicles and appears in
		// neither typed list.
		for (int i = 0; i < controller.vehicles.size(); i++) {
			if (controller.vehicles.get(i).vechileType == 1) {
				controller.type1Vehicles.add(controller.vehicles.get(i));
			} else if (controller.vehicles.get(i).vechileType == 0) {
				controller.type0Vehicles.add(controller.vehicles.get(i));
			}
		}
	}

	/**
	 * Refresh data.
	 *
	 * @Title: refreshData
	 */
	private void refreshData() {
		// Goes through the aspect like the public mutators, although it is private and is called
		// from the constructor, the readers and every body method.
		try {
			JoinPoint point = Factory.makeJP(refreshDataJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new TruckListRefreshClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Gets the single instance of TruckListController.
	 *
	 * @return single instance of TruckListController
	 * @Title: getInstance
	 */
	public static TruckListController getInstance() {
		return TruckListSingletonHolder.instance;
	}

	/**
	 * Gets the vehicles.
	 *
	 * @return the vehicles
	 * @Title: getVehicles
	 */
	public List getVehicles() {
		// The returned reference is the live cache, so a later refresh clears and refills what the
		// caller holds.
		refreshData();
		return vehicles;

	}

	/**
	 * Checks for room for type0.
	 *
	 * @return true, if successful
	 * @Title: hasRoomForType0
	 */
	public boolean hasRoomForType0() {
		refreshData();
		// Example: two stored type-0 vehicles give 2 < 3, true; a third one makes it false.
		return type0Vehicles.size() < MAX_VEHICLES_TYPE_0;
	}

	/**
	 * Checks for room for type1.
	 *
	 * @return true, if successful
	 * @Title: hasRoomForType1
	 */
	public boolean hasRoomForType1() {
		refreshData();
		return type1Vehicles.size() < MAX_VEHICLES_TYPE_1;
	}

	/**
	 * Any vehicleType other than 1 selects the type-0 list, and an out-of-range position does
	 * nothing at all.
	 */
	static final void removePositionBody(TruckListController controller, int vehicleType, int position, JoinPoint point) {
		controller.refreshData();

		List<Information> list;
		if (vehicleType == 1) {
			list = controller.type1Vehicles;
		} else {
			list = controller.type0Vehicles;
		}
		if (list != null && position < list.size() && position >= 0) {
			// The refresh at the top ensures position indexes the store's current order rather
			// than a stale snapshot.
			controller.carsManager.removeCar(list.get(position));
			// list still points at the same field object that refreshData reloads, so the size
			// check below sees the count after removal.
			controller.refreshData();
			// Example: type-1 list holds two vehicles and position 0 is removed; after refresh one
			// remains, and if NaviPrefs reports no selected car that remaining vehicle becomes the
			// default.
			if (list.size() <= 0) {
				// 列表已无车辆,重新读取默认车辆
				controller.carsManager.getDefaultCar();
			} else if (!NaviPrefs.hasSelectedCar()) {
				// 当前无选择车辆,将第一条信息设置为默认车辆
				controller.carsManager.setDefaultCar(list.get(0));
			}
			// Reloads once more so the caches reflect any default-car change made just above.
			controller.refreshData();
		}
	}

	/**
	 * Removes the position.
	 *
	 * @param vehicleType the vehicle type
	 * @param position    the position
	 * @Title: removePosition
	 */
	public void removePosition(int vehicleType, int position) {
		try {
			// The ints are boxed for the join point here and unboxed again by
			// TruckListRemovePositionClosure with Conversions.intValue.
			JoinPoint point = Factory.makeJP(removePositionJoinPoint, this, this, Conversions.intObject(vehicleType),
					Conversions.intObject(position));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			// Slot order must be controller, vehicleType, position, point, matching the closure's
			// indexes 0 to 3.
			Object[] args = {this, Conversions.intObject(vehicleType), Conversions.intObject(position), point};
			aspect.weaveJoinPoint(new TruckListRemovePositionClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void setDefaultTruckBody(TruckListController controller, int vehicleType, int position, JoinPoint point) {
		// Refreshing first makes position match the store's current order; an invalid position is
		// ignored without error.
		controller.refreshData();
		List<Information> list;
		if (vehicleType == 1) {
			list = controller.type1Vehicles;
		} else {
			list = controller.type0Vehicles;
		}
		if (list != null && position < list.size() && position >= 0) {
			controller.carsManager.setDefaultCar(list.get(position));
			// Reloads the caches after the store has changed the default.
			controller.refreshData();
		}
	}

	/**
	 * 设置默认车辆信息
	 *
	 * @param vehicleType 车辆类型 0,1
	 * @param position    设置id
	 */
	public void setDefaultTruck(int vehicleType, int position) {
		try {
			JoinPoint point = Factory.makeJP(setDefaultTruckJoinPoint, this, this, Conversions.intObject(vehicleType),
					Conversions.intObject(position));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.intObject(vehicleType), Conversions.intObject(position), point};
			aspect.weaveJoinPoint(new TruckListSetDefaultClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Passes the given Information straight to the store with no range or null check, then reloads
	 * the caches.
	 */
	static final void setDefaultTruckInfoBody(TruckListController controller, Information information, JoinPoint point) {
		controller.carsManager.setDefaultCar(information);
		controller.refreshData();
	}

	/**
	 * 设置默认车辆信息
	 *
	 * @param information the information
	 * @Title: setDefaultTruck
	 */
	public void setDefaultTruck(Information information) {
		try {
			JoinPoint point = Factory.makeJP(setDefaultTruckInfoJoinPoint, this, this, information);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, information, point};
			// Slots are controller, information, point, in the order
			// TruckListSetDefaultInfoClosure reads them.
			aspect.weaveJoinPoint(new TruckListSetDefaultInfoClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * 获取车辆信息.
	 *
	 * @param vehicleType the vehicle type
	 * @param position    车辆列表位置
	 * @return the vehicle
	 * @Title: getVehicle
	 */
	public Information getVehicle(int vehicleType, int position) {
		// Not woven: reads the freshly reloaded list and returns null for any position outside 0
		// to size-1.
		refreshData();
		List<Information> list;
		if (vehicleType == 1) {
			list = type1Vehicles;
		} else {
			list = type0Vehicles;
		}
		if (list != null && position < list.size() && position >= 0) {
			return list.get(position);
		} else {
			return null;
		}
	}

	static final void clearAllBody(TruckListController controller, JoinPoint point) {
		// The caches are not reloaded here; they keep the old entries until the next refreshData,
		// which getVehicles, hasRoomForType0, hasRoomForType1 and getVehicle each call before
		// reading.
		controller.carsManager.deleteAllCars();
	}

	/**
	 * Clear all.
	 *
	 * @Title: clearAll
	 */
	public void clearAll() {
		try {
			JoinPoint point = Factory.makeJP(clearAllJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new TruckListClearAllClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addVehicleBody(TruckListController controller, Information info, JoinPoint point) {
		// A hash of 0 takes the uploadCar path, any other value takes updateCar; example: a fresh
		// Information with hash 0 is uploaded, one carrying a stored hash is updated.
		if (info.hash == 0) {
			controller.carsManager.uploadCar(info);
		} else {
			controller.carsManager.updateCar(info);
		}
		// info is used without a null check, so a null argument fails at the hash read above
		// before any store call.
		controller.refreshData();
	}

	/**
	 * Adds the vehicle.
	 *
	 * @param info the info
	 * @Title: addVehicle
	 */
	public void addVehicle(Information info) {
		try {
			JoinPoint point = Factory.makeJP(addVehicleJoinPoint, this, this, info);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, info, point};
			aspect.weaveJoinPoint(new TruckListAddVehicleClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addVehiclesBody(TruckListController controller, List info, JoinPoint point) {
		// Null entries are skipped, but a null list fails at size(); elements are cast to
		// Information, so any other element type throws ClassCastException.
		for (int i = 0; i < info.size(); i++) {
			if (info.get(i) != null) {
				controller.carsManager.saveCar((Information) info.get(i));
			}
		}
		// One refresh after the whole batch instead of one per saved vehicle.
		controller.refreshData();
	}

	/**
	 * Adds the vehicles.
	 *
	 * @param info the info
	 * @Title: addVehicles
	 */
	public void addVehicles(List<Information> info) {
		try {
			JoinPoint point = Factory.makeJP(addVehiclesJoinPoint, this, this, info);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, info, point};
			aspect.weaveJoinPoint(new TruckListAddVehiclesClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Gets the default information.
	 *
	 * @return the default information
	 * @Title: getDefaultInformation
	 */
	public Information getDefaultInformation() {
		// Read straight from the store, so it does not depend on the cached lists being current.
		return carsManager.getDefaultCar();

	}

	/**
	 * T is inferred as RuntimeException at each call site, letting checked Throwables from the
	 * aspect pass through undeclared.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
