/*
 * Runs a once-a-minute check of the trip plan list and shows a schedule reminder dialog when a
 * trip's formatted time equals the current time or the time fifteen minutes ahead.
 * initRegisterReceiver registers a broadcast receiver whose time-tick handler starts a thread that
 * calls getScheduleData; myUnregisterReceiver removes that receiver again. Each wrapper method
 * only builds an AspectJ join point and a closure and hands them to ControllerAspect. The real
 * body is the matching static do* method, reached when the closure's run is invoked. The do*
 * methods share the trip fields and the registration flag through the controller passed in.
 */
package com.ellaza.android.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.utils.MessageManager;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.viewer.widget.dialog.ScheduleRemindDialog;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPageInfo;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.util.TimeUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class TimeRemindController {

	/**
	 * Execution static parts for the wrapped methods. preClinit fills them in once, and every call
	 * combines its part with this and the arguments into a fresh JoinPoint.
	 */
	private static JoinPoint.StaticPart						registerJoinPoint		= null;
	private static JoinPoint.StaticPart						unregisterJoinPoint		= null;
	private static JoinPoint.StaticPart						scheduleJoinPoint		= null;
	private static JoinPoint.StaticPart						showAgainJoinPoint		= null;
	private static JoinPoint.StaticPart						addTripMessageJoinPoint	= null;

	private boolean											receiverRegistered	= false;
	private ArrayList<TripPageInfo>							recentTrips;
	TripPlanInfo											todayTrip;
	TripPlanInfo											upcomingTrip;
	ScheduleRemindDialog									remindDialog;

	/**
	 * Lazy holder: the shared controller is created the first time InstanceHolder.instance is
	 * read, and class initialization creates it once.
	 */
	public static final class InstanceHolder {
		public static final TimeRemindController	instance	= new TimeRemindController();
	}

	/**
	 * The receiver is registered for time-tick and battery-changed broadcasts but acts only on
	 * ACTION_TIME_TICK, which Android sends once a minute. The null check covers intents that
	 * carry no action.
	 */
	private final BroadcastReceiver							timeTickReceiver	= new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action != null && action.equals(Intent.ACTION_TIME_TICK)) {
					// Each tick starts a new thread, so the trip lookup does not run on the thread
					// delivering the broadcast.
					new Thread(new Runnable() {

						@Override
						public void run() {
							getScheduleData();
						}
					}).start();

				}
			}
		};

	static {
		// The null initializers of the static parts come earlier in the class, so they run before
		// this block. Moving the block above them would let them overwrite what preClinit sets.
		preClinit();
	}

	private static void preClinit() {
		Factory factory = new Factory("TimeRemindController.java", TimeRemindController.class);
		registerJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "initRegisterReceiver", "com.ellaza.android.controller.TimeRemindController",
				"", "", "", "void"), 44);
		unregisterJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "myUnregisterReceiver", "com.ellaza.android.controller.TimeRemindController",
				"", "", "", "void"), 53);
		scheduleJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getScheduleData", "com.ellaza.android.controller.TimeRemindController", "",
				"", "", "void"), 82);
		showAgainJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "isShowAgain", "com.ellaza.android.controller.TimeRemindController",
				"com.ellaza.android.tripplan.TripPlanInfo", "fifteenTripPlanInfo", "", "void"), 148);
		addTripMessageJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addTripMessage", "com.ellaza.android.controller.TimeRemindController",
				"int", "key", "", "void"), 164);
	}

	/**
	 * The controller is marked registered only after registerReceiver returns, so a registration
	 * that throws leaves the flag false.
	 */
	static final void doRegisterReceiver(TimeRemindController controller, JoinPoint point) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		GlobalUtil.getContext().registerReceiver(controller.timeTickReceiver, intentFilter);
		controller.receiverRegistered = true;
	}

	// 方法体经 ControllerAspect 织入后执行
	public void initRegisterReceiver() {
		try {
			// Wrapper pattern shared by the methods below: build the join point, pack {this,
			// arguments, point} in the order the closure unpacks it, and hand the linked closure
			// to ControllerAspect. doRegisterReceiver runs only when the closure's run is invoked,
			// and any throwable is rethrown unchanged.
			JoinPoint point = Factory.makeJP(registerJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new RegisterReceiverClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doUnregisterReceiver(TimeRemindController controller, JoinPoint point) {
		// The flag check matters because Android's unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered. It makes a second call a
		// no-op.
		if (controller.receiverRegistered) {
			GlobalUtil.getContext().unregisterReceiver(controller.timeTickReceiver);
			controller.receiverRegistered = false;
		}
	}

	public void myUnregisterReceiver() {
		try {
			JoinPoint point = Factory.makeJP(unregisterJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new UnregisterReceiverClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * 查找当前、十五分钟后及一小时前的行程，有当前或十五分钟后的行程时弹出提醒
	 */
	static final void doGetScheduleData(final TimeRemindController controller, JoinPoint point) {
		ArrayList<TripPageInfo> tripList = TripPlanManage.nativeGetTripPlanListAndTrail();
		String now = TimeUtils.formatCurrentTime("yyyy年MM月dd日 HH:mm");
		controller.recentTrips = new ArrayList<TripPageInfo>();
		// Times are in seconds. At 1,000,000,000 ms, fifteenTime formats 1,000,900 s and
		// oneHourAgoTime formats 996,400 s.
		String fifteenTime = TimeFormatUtil2.formatDateTime(System.currentTimeMillis() / 1000 + 900);
		String oneHourAgoTime = TimeFormatUtil2.formatDateTime(System.currentTimeMillis() / 1000 - 3600);
		// Both fields are cleared on every run, so a trip found on an earlier tick does not bring
		// the dialog back once its minute has passed.
		controller.todayTrip = null;
		controller.upcomingTrip = null;
		// 获取行程时刻
		for (int i = 0; i < tripList.size(); i++) {
			// Matching uses exact string equality, and a later match overwrites an earlier one. If
			// several trips share a minute, only the last in list order is kept, while recentTrips
			// collects every match.
			if (now.equals(TimeFormatUtil2.formatDateTime(tripList.get(i).getDate()))) {
				controller.todayTrip = TripPlanManage.nativeGetPlanTripDetail(tripList.get(i).getKey());
			}
			if (fifteenTime.equals(TimeFormatUtil2.formatDateTime(tripList.get(i).getDate()))) {
				controller.upcomingTrip = TripPlanManage.nativeGetPlanTripDetail(tripList.get(i).getKey());
			}
			if (oneHourAgoTime.equals(TimeFormatUtil2.formatDateTime(tripList.get(i).getDate()))) {
				controller.recentTrips.add(tripList.get(i));
			}
		}
		if (controller.todayTrip != null || controller.upcomingTrip != null) {
			GlobalUtil.getHandler().post(new Runnable() {

				@Override
				public void run() {
					// This runs on GlobalUtil's handler and reads todayTrip and upcomingTrip when
					// it executes, not when it was posted. The new dialog replaces any earlier
					// remindDialog reference.
					boolean isRouteShowing = BackStackManager.getInstance().getCurrent() instanceof RouteMethodPage;
					if (!NaviStatus.NAVIGATING.isActive() && !isRouteShowing) {
						controller.remindDialog = new ScheduleRemindDialog();
						controller.remindDialog.setPlans(controller.todayTrip, controller.upcomingTrip);
						controller.remindDialog.show2();
					}
				}
			});
		}

		// Trip messages are refreshed on every run, whether or not a trip matched.
		MessageManager.getInstance().refreshTripMessages();

	}

	public void getScheduleData() {
		try {
			JoinPoint point = Factory.makeJP(scheduleJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new GetScheduleDataClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * 不在行程中且不在路线页时再次弹出行程提醒
	 */
	static final void doShowAgain(TimeRemindController controller, TripPlanInfo fifteenTripPlanInfo, JoinPoint point) {
		boolean isRouteShowing = BackStackManager.getInstance().getCurrent() instanceof RouteMethodPage;
		if (!NaviStatus.NAVIGATING.isActive() && !isRouteShowing) {
			ScheduleRemindDialog dialog = new ScheduleRemindDialog();
			// null is passed for the current trip, so the dialog shows only the given plan. The
			// dialog is kept in a local and not stored in remindDialog.
			dialog.setPlans(null, fifteenTripPlanInfo);
			dialog.show2();
		}
	}

	public void isShowAgain(TripPlanInfo fifteenTripPlanInfo) {
		try {
			JoinPoint point = Factory.makeJP(showAgainJoinPoint, this, this, fifteenTripPlanInfo);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, fifteenTripPlanInfo, point};
			aspect.weaveJoinPoint(new IsShowAgainClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private void addTripMessage(int minute) {
		try {
			JoinPoint point = Factory.makeJP(addTripMessageJoinPoint, this, this, Conversions.intObject(minute));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.intObject(minute), point};
			aspect.weaveJoinPoint(new AddTripMessageClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void doAddTripMessage(TimeRemindController controller, int minute, JoinPoint point) {
	}

	/**
	 * Throws the throwable without wrapping it. The unchecked cast to T is erased, so checked
	 * exceptions pass through wrappers that declare none, and the RuntimeException return type
	 * lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
