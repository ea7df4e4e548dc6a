/*
 * Runs the camera-warning feature through a single instance held in InstanceHolder: it toggles the
 * ELECTRONING navigation status on start and exit, forwards filter, voice, van-mode and
 * user-camera settings to CameraManager, and records when the map was last touched or moved.
 * Fifteen public methods go through ControllerAspect: each builds a join point from a static part
 * prepared at class load, packs this, its arguments and that join point into a matching closure,
 * and hands the linked closure to weaveJoinPoint, so the static Action method holding the real
 * work runs only when the aspect proceeds. Queries and single user-camera edits call their
 * managers directly instead. Any Throwable raised on the woven path reaches the caller unchanged
 * through rethrow.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.CameraAnimationEvent;
import com.ellaza.android.intermediate.map.MapTouchEvent;
import com.ellaza.android.intermediate.map.MapTouchEventType;
import com.ellaza.android.manager.CameraManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.datastore2.manager.NAmityDatastoreManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.config.ElectronPrefs;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.viewer.notify.ChangeNotifier;
import com.ellaza.navi.CameraData;
import com.ellaza.navi.UserCameraData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @ClassName ElectronEyeController
 * @Description 电子眼功能的具体实现点 
 */
@ControllerProxy()
public class ElectronEyeController {

	/**
	 * Join-point descriptors, one per woven method, all assigned in initJoinPoints from the static
	 * initializer, so they are set before InstanceHolder can build the instance and before any
	 * woven call reads them.
	 */
	private static JoinPoint.StaticPart sendEyeChangePart = null;
	private static JoinPoint.StaticPart setEyeIconShowPart = null;
	private static JoinPoint.StaticPart checkAutoElectronEyePart = null;
	private static JoinPoint.StaticPart startPart = null;
	private static JoinPoint.StaticPart exitPart = null;
	private static JoinPoint.StaticPart enableVoicePart = null;
	private static JoinPoint.StaticPart setFilterPart = null;
	private static JoinPoint.StaticPart setFilterModePart = null;
	private static JoinPoint.StaticPart setVanModePart = null;
	private static JoinPoint.StaticPart saveUserCamera2FilePart = null;
	private static JoinPoint.StaticPart clearSpeedingWarningCountPart = null;
	private static JoinPoint.StaticPart setOtherFilterPart = null;
	private static JoinPoint.StaticPart setOtherFilterWarningPart = null;
	private static JoinPoint.StaticPart clearAllUserPart = null;
	private static JoinPoint.StaticPart setCameraTypePart = null;

	/**
	 * Holder idiom: the instance is built on first access to InstanceHolder.instance, and class
	 * initialization runs that at most once even with concurrent first access.
	 */
	public final static class InstanceHolder {
		public static final ElectronEyeController instance = new ElectronEyeController();
	}


	/**
	 * Taken once when the controller is built; the user-camera methods and most Action methods act
	 * through it.
	 */
	private CameraManager manager = CameraManager.getInstance();//电子眼管理器

	/**
	 * Epoch milliseconds; stays 0 until checkAutoElectronEyeAction or a map listener writes it,
	 * and inside this class it is read only through getLastTouchTime.
	 */
	private long lastTouchTime;//地图操作的最后时间

	public long getLastTouchTime() {//返回地图操作的最后时间
		return lastTouchTime;
	}

	/** 地图状态监听器，移动地图操作时，更新lastTouchTime */
	private MapEventListener mapListener;
	/** 地图状态监听器，点击事件时，更新lastTouchTime */
	private MapTouchListener touchListener;

	static {
		// Running this in the static initializer ties it to class load, so every static part is
		// filled before any method can use it.
		initJoinPoints();
	}

	/** 创建各个织入方法的连接点信息 */
	private static void initJoinPoints() {
		// Each makeSJP pairs the kind method-execution with a signature built from modifiers,
		// method name, declaring type, parameter types, parameter names, exception types and
		// return type, plus a source location; these strings are what the aspect sees through the
		// join point's signature.
		Factory factory = new Factory("ElectronEyeController.java", ElectronEyeController.class);
		sendEyeChangePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "sendEyeChange", "com.ellaza.android.controller.ElectronEyeController", "",
				"", "", "void"), 57);
		setEyeIconShowPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setEyeIconShow", "com.ellaza.android.controller.ElectronEyeController",
				"boolean", "eye", "", "void"), 65);
		clearSpeedingWarningCountPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "clearSpeedingWarningCount",
				"com.ellaza.android.controller.ElectronEyeController", "", "", "", "void"), 280);
		setOtherFilterPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setOtherFilter", "com.ellaza.android.controller.ElectronEyeController",
				"boolean", "flag", "", "void"), 298);
		setOtherFilterWarningPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setOtherFilterWarning",
				"com.ellaza.android.controller.ElectronEyeController", "boolean", "flag", "", "void"), 307);
		clearAllUserPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "clearAllUser", "com.ellaza.android.controller.ElectronEyeController", "",
				"", "", "void"), 343);
		setCameraTypePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setCameraType", "com.ellaza.android.controller.ElectronEyeController",
				"boolean", "play", "", "void"), 348);
		checkAutoElectronEyePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "checkAutoElectronEye",
				"com.ellaza.android.controller.ElectronEyeController", "boolean", "isAuto", "", "void"), 79);
		startPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "start", "com.ellaza.android.controller.ElectronEyeController", "", "", "",
				"void"), 102);
		exitPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "exit", "com.ellaza.android.controller.ElectronEyeController", "", "", "",
				"void"), 119);
		enableVoicePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enableVoice", "com.ellaza.android.controller.ElectronEyeController",
				"boolean", "flag", "", "void"), 143);
		setFilterPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setFilter", "com.ellaza.android.controller.ElectronEyeController",
				"[I:boolean", "types:flag", "", "void"), 153);
		setFilterModePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setFilterMode", "com.ellaza.android.controller.ElectronEyeController",
				"int", "mode", "", "void"), 256);
		setVanModePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setVanMode", "com.ellaza.android.controller.ElectronEyeController",
				"boolean", "mode", "", "void"), 266);
		saveUserCamera2FilePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "saveUserCamera2File", "com.ellaza.android.controller.ElectronEyeController",
				"", "", "", "void"), 273);
	}

	private ElectronEyeController() {
		// eventListener is already set here: instance field initializers run before the
		// constructor body even though its declaration comes later in the file.
		ChangeNotifier.getInstance().addListener(eventListener);

		// Both setVanMode calls go through ControllerAspect, so the aspect must be ready when
		// InstanceHolder is first touched.
		setVanMode(NaviPrefs.guidance.get() != 0);// 完成用户巡航车模式设置标志位
		setVanMode(true);
	}

	/** 变更通知监听器 */
	private Listener.SuccinctListener eventListener = new Listener.SuccinctListener() {

		@Override
		public void onEvent() {
			// Each ChangeNotifier callback becomes cycle event 100061 on EventManager;
			// sendEyeChange uses 100060 instead.
			EventManager.getInstance().sendToCycle(100061);
		};
	};

	/**
	 * Work behind sendEyeChange, called from SendEyeChangeClosure.run; it ignores the controller
	 * and join point and only posts cycle event 100060.
	 */
	static final void sendEyeChangeAction(ElectronEyeController controller, JoinPoint point) {
		EventManager.getInstance().sendToCycle(100060);
	}

	/**
	 * 广播电子眼变化通知
	 * 
	 */
	public void sendEyeChange() {
		try {
			// Pattern shared by every woven method: the join point names this as both this and
			// target, the state array order must match the casts in the closure's run, and
			// linkClosureAndJoinPoint yields the ProceedingJoinPoint whose proceed calls that run.
			JoinPoint point = Factory.makeJP(sendEyeChangePart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, point};
			aspect.weaveJoinPoint(new SendEyeChangeClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			// Rethrows the Throwable as is, checked ones included, instead of wrapping it, though
			// sendEyeChange declares none.
			throw rethrow(undeclared);
		}
	}


	/**
	 * Icon-display switch, true from construction until setEyeIconShowAction changes it; read by
	 * isEnabled.
	 */
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	static final void setEyeIconShowAction(ElectronEyeController controller, boolean eye, JoinPoint point) {
		// Writes into whichever controller the closure state carried, which is this for calls made
		// through setEyeIconShow.
		controller.enabled = eye;
	}

	/**
	 * 设置电子眼图标显示开关 
	 * @param eye
	 */
	public void setEyeIconShow(boolean eye) {
		try {
			// The flag is boxed once for the join point's arguments and again for the state array,
			// where SetEyeIconShowClosure unboxes index 1.
			JoinPoint point = Factory.makeJP(setEyeIconShowPart, this, this, Conversions.booleanObject(eye));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(eye), point};
			aspect.weaveJoinPoint(new SetEyeIconShowClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void checkAutoElectronEyeAction(ElectronEyeController controller, boolean isAuto, JoinPoint point) {
		// The auto-switch preference is read on every call, so a changed preference takes effect
		// at the next call.
		boolean isGuidance = ElectronPrefs.electronAutoSwitch.get();
		// Any one of these ends the call after clearing both listener fields and stamping the
		// time: isAuto false, the preference false, or either listener already set. For example
		// isAuto true, preference true and both fields null fall through.
		if (!isAuto || !isGuidance || controller.touchListener != null || controller.mapListener != null) {
			controller.touchListener = null;
			controller.mapListener = null;
			controller.lastTouchTime = System.currentTimeMillis();//记录最后操作时间。
			return;
		}
		if (controller.mapListener != null) {
			controller.mapListener = controller.new MapEventListener();
			MapController2.getInstance().addMoveListener(controller.mapListener);
		}
		if (controller.touchListener != null) {
			controller.touchListener = controller.new MapTouchListener();
			MapController2.getInstance().addTouchListener(controller.touchListener);
		}
		// Both exits stamp lastTouchTime, so every call to this method refreshes it.
		controller.lastTouchTime = System.currentTimeMillis();
	}

	/**
	 * 检查自动电子眼设置，并更新地图操作的最后时间
	 */
	public void checkAutoElectronEye(boolean isAuto) {
		try {
			JoinPoint point = Factory.makeJP(checkAutoElectronEyePart, this, this, Conversions.booleanObject(isAuto));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(isAuto), point};
			aspect.weaveJoinPoint(new CheckAutoElectronEyeClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void startAction(final ElectronEyeController controller, JoinPoint point) {
		// Does nothing when ELECTRONING is already active at call time; otherwise the flag is set
		// and cameras refreshed inside the committed Runnable, not during this call.
		if (!NaviStatus.ELECTRONING.isActive()) {
			NaviStatus.commit(new Runnable() {
				@Override
				public void run() {
					NaviStatus.ELECTRONING.setActive(true);
					// The camera matching runs on its own thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							controller.manager.refreshCameras();
						}
					}).start();}});}}

	/**
	 * 启动电子眼模块
	 */
	public void start() {
		try {
			JoinPoint point = Factory.makeJP(startPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, point};
			aspect.weaveJoinPoint(new StartClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * No active check here, unlike startAction: each call commits a Runnable that clears
	 * ELECTRONING first and then resets the manager.
	 */
	static final void exitAction(final ElectronEyeController controller, JoinPoint point) {
		NaviStatus.commit(new Runnable() {

			@Override
			public void run() {
				NaviStatus.ELECTRONING.setActive(false);
				controller.manager.reset();}});}

	/**
	 * 关闭电子眼模块
	 */
	public void exit() {
		try {
			JoinPoint point = Factory.makeJP(exitPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, point};
			aspect.weaveJoinPoint(new ExitClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * 判断是否有电子眼
	 */
	public boolean hasCameraData() {
		// Asks NAmityDatastoreManager directly, bypassing both the aspect and CameraManager.
		return NAmityDatastoreManager.getInstance().hasCmr();}

	static final void enableVoiceAction(ElectronEyeController controller, boolean flag, JoinPoint point) {
		// Called from EnableVoiceClosure.run with the flag already unboxed.
		controller.manager.enableVoice(flag);}

	/**
	 * 启用或禁用声音
	 */
	public void enableVoice(boolean flag) {
		try {
			JoinPoint point = Factory.makeJP(enableVoicePart, this, this, Conversions.booleanObject(flag));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(flag), point};
			aspect.weaveJoinPoint(new EnableVoiceClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void setFilterAction(ElectronEyeController controller, int[] types, boolean flag, JoinPoint point) {
		// The array goes to setCameraFilter as received; this class makes no copy.
		controller.manager.setCameraFilter(types, flag);}

	/**
	 * 电子眼过滤
	 * @param types
	 * @param flag
	 */
	public void setFilter(int[] types, boolean flag) {
		try {
			// An int[] is already an Object, so types enters the join point and state without
			// boxing while flag is boxed; SetFilterClosure reads them back at indexes 1 and 2.
			JoinPoint point = Factory.makeJP(setFilterPart, this, this, types, Conversions.booleanObject(flag));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, types, Conversions.booleanObject(flag), point};
			aspect.weaveJoinPoint(new SetFilterClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * 添加自定义电子眼记录
	 */
	public int addUserCamera(UserCameraData data) {
		// These user-camera methods call CameraManager directly and never pass through
		// ControllerAspect, unlike clearAllUser and saveUserCamera2File.
		return manager.addUserCamera(data);}

	/**
	 * 取出指定ID的自定义电子眼
	 */
	public UserCameraData getUserCamera(int id) {
		return manager.getUserCamera(id);}

	/**
	 * 获取自定义电子眼
	 */
	public UserCameraData[] getUserCameras(int max, int offset) {
		return manager.getUserCameras(max, offset);}

	/**获取自定义电子眼个数*/
	public int getUserCameraCount() {
		return manager.getUserCameraNum();}

	/**
	 * 获取电子眼数据
	 */
	public CameraData[] getCameraData() {
		return manager.getCameras();}

	/**
	 * 替换自定义ID的电子眼数据
	 * @param id
	 * @param data
	 */
	public int updateUserCamera(int id, UserCameraData data) {
		return manager.replaceUserCamera(id, data);}

	/**
	 * 按指定ID删除自定义电子眼
	 */
	public boolean removeUserCamera(int id) {
		return manager.removeUserCamera(id);}

	/**
	 * 通过ID自定义电子眼是否存在
	 */
	public boolean isUserCameraValid(int id) {
		return manager.removeUserCameraById(id);}

	/**
	 * 设置过滤模式
	 */
	public void setFilterMode(int mode) {
		try {
			// The caller's mode is still boxed into the join point and state, so the aspect sees
			// it, while the manager receives the fixed value chosen in setFilterModeAction.
			JoinPoint point = Factory.makeJP(setFilterModePart, this, this, Conversions.intObject(mode));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.intObject(mode), point};
			aspect.weaveJoinPoint(new SetFilterModeClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void setFilterModeAction(ElectronEyeController controller, int mode, JoinPoint point) {
		// 参数mode不使用，始终设置为模式3
		controller.manager.setFilterMode(3);
	}

	static final void setVanModeAction(ElectronEyeController controller, boolean mode, JoinPoint point) {
		// The constructor also reaches this through setVanMode, so the manager gets a van-mode
		// value as soon as the instance exists.
		controller.manager.setVanMode(mode);
	}

	/**
	 * 设置巡航车模式，提供给电子眼
	 */
	public void setVanMode(boolean mode) {
		try {
			JoinPoint point = Factory.makeJP(setVanModePart, this, this, Conversions.booleanObject(mode));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(mode), point};
			aspect.weaveJoinPoint(new SetVanModeClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void saveUserCamera2FileAction(ElectronEyeController controller, JoinPoint point) {
		// The add, update, remove and clear methods in this class do not call this themselves.
		controller.manager.saveUserCameras();
	}

	/**
	 * 保存自己加的电子眼信息
	 */
	public void saveUserCamera2File() {
		try {
			JoinPoint point = Factory.makeJP(saveUserCamera2FilePart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, point};
			aspect.weaveJoinPoint(new SaveUserCamera2FileClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void clearSpeedingWarningCountAction(ElectronEyeController controller, JoinPoint point) {
		// Same CameraManager.reset that exitAction runs, but ELECTRONING is left untouched.
		controller.manager.reset();
	}

	/**
	 * 清除超速提醒的次数
	 */
	public void clearSpeedingWarningCount() {
		try {
			JoinPoint point = Factory.makeJP(clearSpeedingWarningCountPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, point};
			aspect.weaveJoinPoint(new ClearSpeedingWarningCountClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * 超速提醒的次数
	 */
	public int getSpeedingWarningCount() {
		return manager.getDefaultType();
	}

	static final void setOtherFilterAction(ElectronEyeController controller, boolean flag, JoinPoint point) {
		// setOtherFilter's flag drives CameraManager.setFilterPresetB; setCameraTypeAction drives
		// preset A.
		controller.manager.setFilterPresetB(flag);
	}

	/**
	 * 设置其它过滤
	 */
	public void setOtherFilter(boolean flag) {
		try {
			JoinPoint point = Factory.makeJP(setOtherFilterPart, this, this, Conversions.booleanObject(flag));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(flag), point};
			aspect.weaveJoinPoint(new SetOtherFilterClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void setOtherFilterWarningAction(ElectronEyeController controller, boolean flag, JoinPoint point) {
		// Forwards to setFilterAllTypes, which takes only the flag, unlike setFilterAction's list
		// of types.
		controller.manager.setFilterAllTypes(flag);
	}

	/**
	 * 设置其它警报过滤
	 */
	public void setOtherFilterWarning(boolean flag) {
		try {
			JoinPoint point = Factory.makeJP(setOtherFilterWarningPart, this, this, Conversions.booleanObject(flag));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(flag), point};
			aspect.weaveJoinPoint(new SetOtherFilterWarningClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void clearAllUserAction(ElectronEyeController controller, JoinPoint point) {
		// Clears every user camera in one call, whereas removeUserCamera takes a single id.
		controller.manager.clearUserCameras();

	}

	/**
	 * 清除自定义的电子眼
	 */
	public void clearAllUser() {
		try {
			JoinPoint point = Factory.makeJP(clearAllUserPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, point};
			aspect.weaveJoinPoint(new ClearAllUserClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void setCameraTypeAction(ElectronEyeController controller, boolean play, JoinPoint point) {
		controller.manager.setFilterPresetA(play);
	}

	/**
	 * 设置预报类型
	 */
	public void setCameraType(boolean play) {
		try {
			JoinPoint point = Factory.makeJP(setCameraTypePart, this, this, Conversions.booleanObject(play));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] os = {this, Conversions.booleanObject(play), point};
			aspect.weaveJoinPoint(new SetCameraTypeClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/** 将织入过程中抛出的异常原样抛出 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generics erase the cast to T, so the original Throwable is thrown without wrapping and
		// Java's checked-exception rule does not apply here; the RuntimeException return type lets
		// callers write throw rethrow(x), and the method never actually returns.
		throw (T) thrown;
	}

	/**
	 * Inner class that refreshes the outer controller's lastTouchTime on every camera animation
	 * event, whatever the event holds.
	 */
	private class MapEventListener implements Listener.GenericListener<CameraAnimationEvent> {

		@Override
		public void onEvent(CameraAnimationEvent event) {
			updateLastTouchTime(event);
		}

		public void updateLastTouchTime(CameraAnimationEvent event) {
			lastTouchTime = System.currentTimeMillis();
		}
	}

	private class MapTouchListener implements Listener.GenericListener<MapTouchEvent> {

		@Override
		public void onEvent(MapTouchEvent event) {
			updateOnTouchDown(event);
		}

		public void updateOnTouchDown(MapTouchEvent event) {
			// Only DOWN events stamp the time; other MapTouchEventType values leave lastTouchTime
			// unchanged.
			if (event.getEvent() == MapTouchEventType.DOWN) {
				lastTouchTime = System.currentTimeMillis();
			}
		}
	}
}
