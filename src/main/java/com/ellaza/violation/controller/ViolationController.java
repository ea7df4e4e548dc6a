/*
 * Coordinates violation lookups, car storage and province authority data, and reports each outcome
 * as an event id sent through EventManager. Most entry methods build an AspectJ join point, pack
 * their arguments into a matching closure and pass it to ControllerAspect.weaveJoinPoint; the
 * static doX method with the real logic runs when the advice proceeds through that closure.
 * Results from AuthorityManager come back through listeners, which choose the events to send and
 * whether ViolationManager saves the car. The state these paths share is the singleton instance,
 * the cached province array and the delete flag.
 */
package com.ellaza.violation.controller;

import android.widget.Toast;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.violation.R;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CarViolationsBean;
import com.ellaza.violation.bean.ProvinceAuthorityBean;
import com.ellaza.violation.manager.AuthorityManager;
import com.ellaza.violation.manager.ViolationManager;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Controller类
 */
@ControllerProxy
public class ViolationController {
	/**
	 * 静态内部类，在ViolationController中持有自己的引用，ViolationController就是单例
	 * 
	 */
	public static final class InstanceHolder {
		/**
		 * The JVM creates this instance the first time InstanceHolder is loaded, and it can only
		 * be built here because the constructor is private.
		 */
		public static final ViolationController violationController = new ViolationController();
	}

	/**
	 * 供管理类
	 * 
	 */
	public class ViolationInfoManager {
		/**
		 * A new ArrayList is filled from the map's values on every call. Adding to or removing
		 * from the returned list leaves the manager's map unchanged, and the order is the map's
		 * iteration order.
		 */
		public List<CarInfoBean> getCarList() {
			return new ArrayList<CarInfoBean>(violationManager.getCarMap()
					.values());
		}

		/**
		 * Builds a whole copy of the car list only to test its size. For an empty map this returns
		 * true.
		 */
		public boolean isCarEmpty() {
			return getCarList().isEmpty();
		}

		/**
		 * Hands out the controller's own array, not a copy. It stays null until doInitAuthority
		 * gets a RESULT_OK.
		 */
		public ProvinceAuthorityBean[] getAuthority() {
			return provinceAuthority;
		}

		public CarViolationsBean getCarViolation(CarInfoBean carInfoBean) {
			return authorityManager.getViolation(carInfoBean);
		}

		/**
		 * Like isCarEmpty, this copies the list before counting. For a map with 3 cars the result
		 * is 3.
		 */
		public int getCarSize() {
			return getCarList().size();
		}
	}

	// 各方法织入切面时使用的连接点信息
	private static final JoinPoint.StaticPart INIT_VIOLATION_INFO_LISTENER_PART;
	private static final JoinPoint.StaticPart INIT_VIOLATION_INFO_PART;
	private static final JoinPoint.StaticPart ADD_CAR_PART;
	private static final JoinPoint.StaticPart DELETE_CARS_PART;
	private static final JoinPoint.StaticPart DELETE_CAR_PART;
	private static final JoinPoint.StaticPart INIT_AUTHORITY_PART;
	private static final JoinPoint.StaticPart SEND_EVENT_PART;
	private static final JoinPoint.StaticPart SUBMIT_EVENT_PART;
	private static final JoinPoint.StaticPart TOAST_MESSAGE_PART;
	private static final JoinPoint.StaticPart SET_DELETE_CAR_STATUS_PART;

	static {
		// Builds each static join point descriptor once, when the class loads. Every entry method
		// reuses its descriptor and only makes a fresh JoinPoint per call.
		Factory factory = new Factory("ViolationController.java", ViolationController.class);
		// Both initViolationInfo overloads share a name, and their descriptors tell them apart
		// only by the parameter type and name lists.
		INIT_VIOLATION_INFO_LISTENER_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initViolationInfo", "com.ellaza.violation.controller.ViolationController",
						"com.ellaza.violation.bean.CarInfoBean:com.ellaza.android.mapbarmap.util.listener.Listener$GenericListener:boolean",
						"carInfo:listener:isRefresh", "", "void"), 68);
		INIT_VIOLATION_INFO_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "initViolationInfo", "com.ellaza.violation.controller.ViolationController",
						"com.ellaza.violation.bean.CarInfoBean:boolean:boolean", "carInfo:isRefresh:isNeedSaveCar", "", "void"),
				77);
		ADD_CAR_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addCar", "com.ellaza.violation.controller.ViolationController",
						"com.ellaza.violation.bean.CarInfoBean", "carInfo", "", "void"), 116);
		DELETE_CARS_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "deleteCars", "com.ellaza.violation.controller.ViolationController",
						"java.util.List", "cars", "", "void"), 146);
		DELETE_CAR_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "deleteCar", "com.ellaza.violation.controller.ViolationController",
						"com.ellaza.violation.bean.CarInfoBean", "carInfo", "", "void"), 153);
		INIT_AUTHORITY_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "initAuthority", "com.ellaza.violation.controller.ViolationController", "",
						"", "", "void"), 174);
		SEND_EVENT_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "sendEvent", "com.ellaza.violation.controller.ViolationController", "int",
						"id", "", "void"), 237);
		SUBMIT_EVENT_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "submitEvent", "com.ellaza.violation.controller.ViolationController", "int",
						"id", "", "void"), 250);
		TOAST_MESSAGE_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "toastMessage", "com.ellaza.violation.controller.ViolationController",
						"java.lang.String", "message", "", "void"), 259);
		SET_DELETE_CAR_STATUS_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setDeleteCarStatus", "com.ellaza.violation.controller.ViolationController",
						"boolean", "Status", "", "void"), 273);
	}

	/**
	 * Serves as the cache for doInitAuthority: null means the data has not been loaded yet, and
	 * any non-null value makes later initAuthority calls reply at once.
	 */
	ProvinceAuthorityBean provinceAuthority[];// 用于存放车管所信息
	/**
	 * Stays null until getViolationController fills it from InstanceHolder.
	 */
	private ViolationController violationController;
	private ViolationInfoManager violationInfo;
	private AuthorityManager authorityManager;// 用于把车管所信息数据赋值。
	ViolationManager violationManager;// 保存车辆信息的管理类
	/**
	 * Set to true by doDeleteCar before a delete and set back to false only when the delete fails.
	 * getDeleteCarStatus reads it directly.
	 */
	private boolean isDeleteCar = false;

	/**
	 * Must stay private so that InstanceHolder's instance is the only controller. Both managers
	 * come from their own getInstence singletons.
	 */
	private ViolationController() {
		violationInfo = new ViolationInfoManager();
		authorityManager = AuthorityManager.getInstence();
		violationManager = ViolationManager.getInstence();
	}

	/**
	 * 初始化车辆信息
	 * 
	 * @param carInfo
	 *            车辆信息
	 * @param listener
	 *            ViolationInfo的监听接口
	 */
	private void initViolationInfo(CarInfoBean carInfo,
			Listener.GenericListener<AuthorityManager.ViolationInfo> listener, boolean isRefresh) {
		try {
			// Every aspect-routed method follows this pattern: make a join point from the
			// arguments, pack the same arguments into the closure, then let the aspect decide
			// whether to proceed into the static doX body.
			JoinPoint point = Factory.makeJP(INIT_VIOLATION_INFO_LISTENER_PART, this, this,
					new Object[]{carInfo, listener, Conversions.booleanObject(isRefresh)});
			ControllerAspect aspect = ControllerAspect.aspectOf();
			// The slot order must match the indexes that InitViolationInfoWithListenerClosure.run
			// reads: 0 controller, 1 car, 2 listener, 3 boxed isRefresh, 4 join point. If the
			// order changes, run throws a ClassCastException.
			Object[] os = {this, carInfo, listener, Conversions.booleanObject(isRefresh), point};
			// 69648 为切面闭包的标志位
			aspect.weaveJoinPoint(new InitViolationInfoWithListenerClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// rethrow never returns normally. The throw keyword only tells the compiler this
			// branch ends, so checked exceptions from the advice pass through unwrapped.
			throw rethrow(thrown);
		}
	}

	static final void doInitViolationInfoWithListener(ViolationController controller, CarInfoBean carInfo,
			Listener.GenericListener listener, boolean isRefresh, JoinPoint point) {
		// Only forwards the request. Every reaction to the lookup result lives in the listener
		// that the caller supplies.
		controller.authorityManager.initCarViolation(carInfo, listener,
				isRefresh);
	}

	/**
	 * 请求车辆违章信息，结果返回后发送相应的事件
	 */
	public void initViolationInfo(CarInfoBean carInfo,
			boolean isRefresh, boolean isNeedSaveCar) {
		try {
			JoinPoint point = Factory.makeJP(INIT_VIOLATION_INFO_PART, this, this,
					new Object[]{carInfo, Conversions.booleanObject(isRefresh), Conversions.booleanObject(isNeedSaveCar)});
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, carInfo, Conversions.booleanObject(isRefresh), Conversions.booleanObject(isNeedSaveCar), point};
			aspect.weaveJoinPoint(new InitViolationInfoClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doInitViolationInfo(final ViolationController controller, final CarInfoBean carInfo,
			boolean isRefresh, final boolean isNeedSaveCar, JoinPoint point) {
		// A null car skips the lookup, but still sends get_over directly through EventManager, so
		// anything waiting for the lookup is not left hanging.
		if (carInfo == null) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 请求车辆违章信息时拿到了空值");
			}
			EventManager.getInstance().sendToCycle(
					R.id.fdviolation_event_carviolation_get_over);

			return;
		}
		// Calls the private listener overload, so the request goes through the aspect a second
		// time before AuthorityManager sees it.
		controller.initViolationInfo(carInfo,
				new Listener.GenericListener<AuthorityManager.ViolationInfo>() {

					@Override
					public void onEvent(AuthorityManager.ViolationInfo violationInfo) {
						// Runs before the switch, so get_over goes out for every status. With
						// RESULT_OK it is sent twice, once here and once in that case.
						controller.sendEvent(
								R.id.fdviolation_event_carviolation_get_over);
						switch (violationInfo.getEvent()) {
						case RESULT_OK:
							// !!!这里把车辆信息存过去。
							controller
									.sendEvent(
											R.id.fdviolation_event_carviolation_get_over);
							// isNeedSaveCar is captured from the enclosing call, so the choice is
							// made when the request starts, not when the result comes back.
							if (isNeedSaveCar) {
								controller.violationManager.saveCar(carInfo);
							}
							// The return skips the cache-and-file save and modify_car_ok below, so
							// those run only for error statuses.
							return;
						case RESULT_NET_ERROR:
							controller.sendEvent(
									R.id.fdviolation_event_net_error);
							break;
						default:
							controller.sendEvent(
									R.id.fdviolation_event_add_car_error);
							controller.toastMessage(
									violationInfo.getToastInfo());
							break;
						}
						/*
						 * 出错时也保存到缓存和文件。
						 */
						controller.violationManager.saveCarToCacheAndFile(carInfo);
						// Reached only for RESULT_NET_ERROR and the default case. For example, a
						// net error sends get_over, then net_error, then saves the car, then
						// modify_car_ok.
						controller
								.sendEvent(R.id.fdviolation_event_modify_car_ok);
					}

				}, isRefresh);
	}

	/**
	 * 添加一辆车
	 * @param carInfo
	 */
	public void addCar(CarInfoBean carInfo) {
		try {
			JoinPoint point = Factory.makeJP(ADD_CAR_PART, this, this, carInfo);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, carInfo, point};
			aspect.weaveJoinPoint(new AddCarClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Always asks with isRefresh true. Unlike doInitViolationInfo, it sends no get_over event and
	 * does not save the car when the lookup fails.
	 */
	static final void doAddCar(final ViolationController controller, final CarInfoBean carInfo, JoinPoint point) {
		controller.initViolationInfo(
				carInfo,
				new Listener.GenericListener<AuthorityManager.ViolationInfo>() {

					@Override
					public void onEvent(AuthorityManager.ViolationInfo violationInfo) {
						AuthorityManager.AuthorityStatus authorityStatus = violationInfo
								.getEvent();
						if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
							Log.d(LogTag.PUSH, " -->> 添加车辆返回的结果："
									+ authorityStatus);
						}
						switch (authorityStatus) {

						case RESULT_OK:
							// The car is saved before add_car_ok is sent, and only for RESULT_OK.
							controller.violationManager.saveCar(carInfo);
							controller
									.sendEvent(R.id.fdviolation_event_add_car_ok);
							break;
						case RESULT_NET_ERROR:
							controller.sendEvent(
									R.id.fdviolation_event_net_error);
							break;
						default:

							controller.sendEvent(
									R.id.fdviolation_event_add_car_error);
							// Statuses other than OK and net error send add_car_error first. The
							// toast is dropped when doToastMessage finds the message empty.
							controller.toastMessage(
									violationInfo.getToastInfo());
							break;
						}
					}
				}, true);
	}

	/**
	 * 删除多辆车
	 * 
	 * @param carInfos
	 */
	public void deleteCars(List<CarInfoBean> carInfos) {
		try {
			JoinPoint point = Factory.makeJP(DELETE_CARS_PART, this, this, carInfos);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, carInfos, point};
			aspect.weaveJoinPoint(new DeleteCarsClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Deletes all of them in one call to the manager. It does not touch the delete flag and sends
	 * no events.
	 */
	static final void doDeleteCars(ViolationController controller, List carInfos, JoinPoint point) {
		controller.violationManager.deleteAllCar(carInfos);
	}

	/**
	 * 删除一辆车
	 * 
	 * @param carInfo
	 */
	public void deleteCar(CarInfoBean carInfo) {
		try {
			JoinPoint point = Factory.makeJP(DELETE_CAR_PART, this, this, carInfo);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, carInfo, point};
			aspect.weaveJoinPoint(new DeleteCarClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doDeleteCar(ViolationController controller, CarInfoBean carInfo, JoinPoint point) {
		/*
		 * 加锁
		 */
		controller.setDeleteCarStatus(true);
		// The flag is already true while deleteCar runs, so getDeleteCarStatus reports a delete in
		// progress during this call.
		ViolationManager.DeleteCarStatus status = controller.violationManager.deleteCar(carInfo);

		switch (status) {
		// On success the flag stays true. Only the failure branch below resets it.
		case DELETE_OK:
			EventManager.getInstance().sendToCycle(
					R.id.fdviolation_event_delete_car_ok);

			break;

		default:
			/*
			 * 解锁。
			 */
			controller.setDeleteCarStatus(false);
			// Both results go straight to EventManager, not through sendEvent and the aspect.
			EventManager.getInstance().sendToCycle(
					R.id.fdviolation_event_delete_car_error);

			break;
		}

		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 发送了全局消息");
		}
		return;

	}

	/**
	 * 初始化省市/车管所信息
	 * 
	 */
	public void initAuthority() {
		try {
			JoinPoint point = Factory.makeJP(INIT_AUTHORITY_PART, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, point};
			aspect.weaveJoinPoint(new InitAuthorityClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * With the array cached, authority_init_ok is sent at once on the calling thread. Otherwise
	 * the data is requested and the event follows from the listener.
	 */
	static final void doInitAuthority(final ViolationController controller, JoinPoint point) {
		if (Log.isLoggable(LogTag.PLUGIN, Log.DEBUG)) {
			Log.d(LogTag.PLUGIN,
					" -->> violationController中的R:R.id.fdviolation_event_authority_init_ok = "
							+ R.id.fdviolation_event_authority_init_ok);
		}
		/*
		 * 如果省的数据为null，请求车管所的信息
		 */
		if (controller.provinceAuthority != null) {
			// Unlike the other log calls here, this one always writes, because it is not guarded
			// by isLoggable.
			android.util.Log.d("fix", "初始化了车管所信息");
			EventManager.getInstance().sendToCycle(
					R.id.fdviolation_event_authority_init_ok);
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 直接获取数据");
			}
			return;
		}
		controller.authorityManager
				.getAuthorityInfo(new Listener.GenericListener<AuthorityManager.AuthorityInfo>() {

					@Override
					public void onEvent(AuthorityManager.AuthorityInfo provinceAuthorityInfo) {
						AuthorityManager.AuthorityStatus authorityStatus = provinceAuthorityInfo
								.getEvent();
						switch (authorityStatus) {
						case RESULT_OK:
							// The array is stored before authority_init_ok is sent, so handlers of
							// that event can read it through getAuthority.
							controller.provinceAuthority = provinceAuthorityInfo
									.getProvinceAuthority();
							if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
								Log.d(LogTag.PUSH, " -->>构建出来的 provinceAuthority = "
										+ controller.provinceAuthority);
							}
							controller
									.sendEvent(
											R.id.fdviolation_event_authority_init_ok);
							break;

						default:
							// The field stays null on any failure, so the next initAuthority call
							// asks for the data again.
							controller
									.sendEvent(
											R.id.fdviolation_event_authority_init_error);
							break;
						}
					}
				});

	}

	/**
	 * 供外界请求车辆的信息使用
	 * 
	 * @return ViolationInfoManager
	 */
	public ViolationInfoManager getViolationInfoManager() {
		// Always returns the same inner manager, created in the constructor. It reads this
		// controller's managers and province array live.
		return violationInfo;
	}

	/**
	 * 获取violationController
	 * 
	 * @return violationcontroller
	 */
	private ViolationController getViolationController() {
		// Whichever instance this is called on, it returns the InstanceHolder singleton and stores
		// it in this instance's field on the first call.
		if (violationController == null) {
			violationController = InstanceHolder.violationController;
		}
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> violationController = "
					+ violationController);
		}
		return violationController;
	}

	final void sendEvent(int resId) {
		try {
			JoinPoint point = Factory.makeJP(SEND_EVENT_PART, this, this, Conversions.intObject(resId));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.intObject(resId), point};
			// A single sendEvent goes through the aspect twice: once here, and once more when
			// doSendEvent calls submitEvent.
			aspect.weaveJoinPoint(new SendEventClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doSendEvent(ViolationController controller, int resId, JoinPoint point) {
		/*
		 * 为了更容易发送控制器层自己的消息。
		 */
		ViolationController violationController2 = controller.getViolationController();
		if (violationController2 == null) {
			violationController2 = controller.getViolationController();
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> violationController2 is null"
						+ violationController2);
			}
		}
		// Sends the event through the singleton's submitEvent, not through the controller that
		// received the call.
		violationController2.submitEvent(resId);
	}

	/**
	 * Controller层发送消息
	 * 
	 * @param resId
	 */
	public void submitEvent(int resId) {
		try {
			JoinPoint point = Factory.makeJP(SUBMIT_EVENT_PART, this, this, Conversions.intObject(resId));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.intObject(resId), point};
			aspect.weaveJoinPoint(new SubmitEventClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doSubmitEvent(ViolationController controller, int resId, JoinPoint point) {
		// Passes the id to EventManager unchanged. Both the direct event sends and the sendEvent
		// path end here or in an equivalent direct call.
		EventManager.getInstance().sendToCycle(resId);
	}

	/**
	 * toast一条信息
	 * 
	 * @param msg
	 *            String 这条信息
	 */
	final void toastMessage(String msg) {
		try {
			JoinPoint point = Factory.makeJP(TOAST_MESSAGE_PART, this, this, msg);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, msg, point};
			aspect.weaveJoinPoint(new ToastMessageClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doToastMessage(ViolationController controller, final String msg, JoinPoint point) {
		// No toast is shown when StringUtil.isNull reports the message, such as the missing toast
		// info from a failed lookup.
		if (StringUtil.isNull(msg)) {
			return;
		}
		// Posting to the shared handler lets callers on any thread ask for a toast. The Toast
		// itself is built and shown on that handler's thread.
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(GlobalUtil.getContext(), msg,
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 是否正在删除车辆
	 * 
	 * @return
	 */
	public boolean getDeleteCarStatus() {
		// Reads the field directly rather than through the aspect, so only writes to the flag are
		// advised.
		return isDeleteCar;
	}

	/**
	 * 设置删除车辆状态
	 */
	public void setDeleteCarStatus(boolean isDeleteCar) {
		try {
			JoinPoint point = Factory.makeJP(SET_DELETE_CAR_STATUS_PART, this, this, Conversions.booleanObject(isDeleteCar));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(isDeleteCar), point};
			aspect.weaveJoinPoint(new SetDeleteCarStatusClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doSetDeleteCarStatus(ViolationController controller, boolean isDeleteCar, JoinPoint point) {
		// A plain field write, visible to getDeleteCarStatus on the same thread.
		controller.isDeleteCar = isDeleteCar;
	}

	// 不经声明地重新抛出切面中产生的异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original Throwable, checked or not, is
		// thrown as it is. The declared RuntimeException return type lets callers write throw
		// rethrow(thrown).
		throw (T) thrown;
	}

}
