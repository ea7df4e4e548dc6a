/*
 * Holds one shared controller that keeps a change listener and pushes the current default
 * vehicle's settings to FDLogic. Each public mutator (setListener, changeVehicleInfo) builds an
 * AspectJ join point, packs itself, its arguments and that point into a closure, and hands the
 * closure to ControllerAspect. The real work sits in the static ...Body methods, which the
 * closures call back. Vehicle data is read through TruckListController's default vehicle, so that
 * controller's store decides what gets applied.
 */
package com.ellaza.android.controller;

import android.text.TextUtils;

import com.fenmerex.navi.utils.CarManager;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.navi.VehicleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class TruckInformationSettingController {

	/**
	 * Both static parts are filled by initJoinPoints in the static block below; these null
	 * initialisers must stay textually above that block, or they would run after it and reset the
	 * parts to null.
	 */
	private static JoinPoint.StaticPart setListenerJoinPoint = null;
	private static JoinPoint.StaticPart changeVehicleInfoJoinPoint = null;

	/**
	 * Initialisation-on-demand holder: the instance is built on the first getInstance call, after
	 * the outer class's static block has already set up the join point parts.
	 */
	private final static class TruckSettingSingletonHolder {
		private static final TruckInformationSettingController instance = new TruckInformationSettingController();
	}
	/** @Fields listener : 变化监听 */
	private CarManager.Callback2 listener;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// The factory makes the static parts that each woven method passes to Factory.makeJP on
		// every call.
		Factory factory = new Factory("TruckInformationSettingController.java", TruckInformationSettingController.class);
		setListenerJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setmListener",
				"com.ellaza.android.controller.TruckInformationSettingController",
				"com.fenmerex.navi.utils.CarsUtils$OnDefaultCarChange", "mListener", "", "void"), 26);
		changeVehicleInfoJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "changeVehicleInfo",
				"com.ellaza.android.controller.TruckInformationSettingController", "", "", "", "void"), 99);
	}

	/**
	 * Runs when TruckSettingListenerClosure is run; only one listener is kept, so a later call
	 * replaces the earlier one, and null clears it.
	 */
	static final void setListenerBody(TruckInformationSettingController controller, CarManager.Callback2 listener, JoinPoint point) {
		controller.listener = listener;
	}

	public void setListener(CarManager.Callback2 listener) {
		try {
			// Packs the caller, target and argument into a join point; the args array below must
			// match the slot order TruckSettingListenerClosure reads.
			JoinPoint point = Factory.makeJP(setListenerJoinPoint, this, this, listener);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, listener, point};
			aspect.weaveJoinPoint(new TruckSettingListenerClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			// rethrow$ rethrows any Throwable unchanged, including checked ones, so failures
			// inside the aspect reach the caller as they were raised.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Instantiates a new truck information setting controller.
	 */
	private TruckInformationSettingController() {

	}

	/**
	 * Gets the single instance of TruckInformationSettingController.
	 *
	 * @return single instance of TruckInformationSettingController
	 * @Title: getInstance
	 */
	public static TruckInformationSettingController getInstance() {
		// The private constructor means this holder field is the only instance.
		return TruckSettingSingletonHolder.instance;
	}


	/**
	 * 获取当前设置车辆信息.
	 *
	 * @return the vehicle info
	 * @Title: getVehicleInfo
	 */
	public VehicleInfo getVehicleInfo() {
		// The default vehicle comes from TruckListController's store on every call; nothing is
		// cached here.
		Information info = TruckListController.getInstance().getDefaultInformation();
		if (info != null) {
			return info.transform2VehicleInfo();
		}
		// Without a default vehicle, a VehicleInfo built from fixed values is returned instead of
		// null.
		return new VehicleInfo(0f, 0f, 0f, 0, 0, 0, 0, 0, false, 5, 0, 0, 0, 0, 0, "", 0, false);
	}

	/**
	 * 判断车辆信息是否已经设置完整.
	 *
	 * @param information the information
	 * @return true, if is vehicle info set
	 * @Title: isInformationComplete
	 */
	public boolean isInformationComplete(Information information) {
		// TextUtils.isEmpty counts null as empty, so a missing city or licence gives false just as
		// an empty one does.
		if (information==null || TextUtils.isEmpty(information.city) || TextUtils.isEmpty(information.licence)) {
			return false;
		}
		return true;
	}

	/**
	 * Looks the vehicle info up through getInstance rather than the controller argument; with a
	 * single instance, both are the same object.
	 */
	static final void changeVehicleInfoBody(TruckInformationSettingController controller, JoinPoint point) {
		VehicleInfo ve = TruckInformationSettingController
				.getInstance().getVehicleInfo();
		// The settings are pushed to FDLogic first, so a listener notified next already sees them
		// applied.
		if (ve != null) {
			FDLogic.getInstance().setVehicleInfo(ve);
		}
		CarManager.Callback2 listener = controller.listener;
		if (listener != null) {
			listener.onDefaultCarChange();
		}
	}

	public void changeVehicleInfo() {
		try {
			// Builds a join point with no arguments; slot order here must match
			// TruckSettingVehicleClosure: controller, then point.
			JoinPoint point = Factory.makeJP(changeVehicleInfoJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new TruckSettingVehicleClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * T is inferred as RuntimeException at each call site, so a checked Throwable passes through
	 * without a throws clause; the return type lets callers write "throw rethrow$(...)" so the
	 * compiler treats the catch branch as ending there.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
