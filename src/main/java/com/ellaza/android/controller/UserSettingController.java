/*
 * Singleton that applies user settings for voice prompts and electronic-eye alerts. Each setter
 * boxes its boolean into an AspectJ join point and a matching around-closure, then hands the
 * linked join point to ControllerAspect.weaveJoinPoint. The closure's run calls back into the
 * static Impl method here, which does the work. The static parts used for those join points are
 * built once in the class initializer. setElectronIconStateImpl calls the private
 * setElectronState, so when the advice proceeds, one icon change is woven a second time.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.electroniceye.ElectronicEyeManager;
import com.ellaza.android.manager.electroniceye.ElectronicEyeManager2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 类似系统设置，记录各种用户操作反应
 * 
 */
@ControllerProxy
public class UserSettingController {
	//单例对象
	public static UserSettingController instance;
	/**
	 * Join point static parts, one per woven setter. They stay null until initJoinPoints runs in
	 * the static block, and every call shares them.
	 */
	private static JoinPoint.StaticPart mainVoicePlayStatePart = null;
	private static JoinPoint.StaticPart naviVoicePlayStatePart = null;
	private static JoinPoint.StaticPart electronIconStatePart = null;
	private static JoinPoint.StaticPart electronStatePart = null;

	static {
		// Runs once when the class initializes, before any setter can run, so makeJP never sees a
		// null part.
		initJoinPoints();
	}

	// Builds the static join point descriptions used when routing calls through ControllerAspect
	private static void initJoinPoints() {
		// Each makeSJP records a method-execution kind, the setter's signature (modifiers, name,
		// declaring type, parameter type and name, exceptions, return type) and, as its last
		// argument, a source line number.
		Factory factory = new Factory("UserSettingController.java", UserSettingController.class);
		mainVoicePlayStatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setMainVoicePlayState",
				"com.ellaza.android.controller.UserSettingController", "boolean", "playState", "", "void"), 37);
		naviVoicePlayStatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setNaviVoicePlayState",
				"com.ellaza.android.controller.UserSettingController", "boolean", "playState", "", "void"), 48);
		electronIconStatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setElectronIconState",
				"com.ellaza.android.controller.UserSettingController", "boolean", "state", "", "void"), 55);
		// The modifier string here is 2, not 1, in line with setElectronState being private while
		// the other three setters are public.
		electronStatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setElectronState", "com.ellaza.android.controller.UserSettingController",
				"boolean", "state", "", "void"), 65);
	}
	
	private UserSettingController() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards. The
	 * constructor is private, so this is the only place one is created.
	 */
	public static UserSettingController getInstance() {
		if (instance == null) {
			instance = new UserSettingController();
		}
		return instance;
	}

	/**
	 * Reached through MainVoicePlayStateClosure. The controller and join point parameters match
	 * that closure's call and are not used here.
	 */
	static final void setMainVoicePlayStateImpl(UserSettingController controller, boolean playState, JoinPoint point) {
		NaviController.Holder.INSTANCE.enableGPSVoice(playState);
	}
	
	/**
	 * 
	 * @param playState 导航是否使用语音
	 */
	public void setMainVoicePlayState(boolean playState) {
		// The body runs inside ControllerAspect's advice
		try {
			// The join point uses this as both the executing object and the target, with the boxed
			// flag as its single argument.
			JoinPoint point = Factory.makeJP(mainVoicePlayStatePart, this, this, Conversions.booleanObject(playState));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			// This order (controller, boxed flag, join point) must match the indexes
			// MainVoicePlayStateClosure.run reads.
			Object[] closureState = {this, Conversions.booleanObject(playState), point};
			aspect.weaveJoinPoint(new MainVoicePlayStateClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the aspect or closure propagates unchanged, even though this
			// method declares no checked exceptions.
			throw rethrow(throwable);
		}
	}

	/**
	 * Reached through NaviVoicePlayStateClosure. Only playState is used.
	 */
	static final void setNaviVoicePlayStateImpl(UserSettingController controller, boolean playState, JoinPoint point) {
		NaviController.Holder.INSTANCE.enableAllVoice(playState);
	}
	
	/**
	 * 
	 * @param playState 导航是否使用语音
	 */
	public void setNaviVoicePlayState(boolean playState) {
		try {
			JoinPoint point = Factory.makeJP(naviVoicePlayStatePart, this, this, Conversions.booleanObject(playState));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] closureState = {this, Conversions.booleanObject(playState), point};
			aspect.weaveJoinPoint(new NaviVoicePlayStateClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Goes through the private woven setter rather than setElectronStateImpl directly, so this
	 * change also passes through ControllerAspect.
	 */
	static final void setElectronIconStateImpl(UserSettingController controller, boolean state, JoinPoint point) {
		//电子眼的设置语音一般用回这个设置
		controller.setElectronState(state);
	}
	
	/**
	 * 设置电子眼图标是否需要现实
	 */
	public void setElectronIconState(boolean state) {
		try {
			JoinPoint point = Factory.makeJP(electronIconStatePart, this, this, Conversions.booleanObject(state));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] closureState = {this, Conversions.booleanObject(state), point};
			aspect.weaveJoinPoint(new ElectronIconStateClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void setElectronStateImpl(UserSettingController controller, boolean state, JoinPoint point) {
		// The same flag drives both voice and icon visibility. For example, false turns off both,
		// then clears both filters below.
		ElectronEyeController.InstanceHolder.instance.enableVoice(state);
		ElectronEyeController.InstanceHolder.instance.setEyeIconShow(state);
		//当设置为关闭的时候需要取消掉当前的电子眼过滤器,否则还要听到语音
		if (!state) {
			ElectronicEyeManager.getFilter().clearOverlays();
			ElectronicEyeManager2.getFilter().clearAll();
		}
		// Sent last, after the voice, icon and any filter clearing, for both true and false.
		ElectronEyeController.InstanceHolder.instance.sendEyeChange();
	}
	
	/**
	 * 电子眼的设置
	 */
	private void setElectronState(boolean state) {
		try {
			JoinPoint point = Factory.makeJP(electronStatePart, this, this, Conversions.booleanObject(state));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			// Same slot order as the other setters, read by ElectronStateClosure.run.
			Object[] closureState = {this, Conversions.booleanObject(state), point};
			aspect.weaveJoinPoint(new ElectronStateClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so this unchecked cast lets checked
		// throwables escape. It never returns normally, and callers write throw rethrow(...) so
		// their own paths end there.
		throw (T) thrown;
	}

}
