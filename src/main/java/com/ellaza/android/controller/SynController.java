/*
 * Reacts to login and logout by binding or clearing the user's cars and then broadcasting an event
 * id. Both sendEvent and submitEvent build a JoinPoint, wrap their real body in a closure and hand
 * it to ControllerAspect.weaveJoinPoint. The path is loginListener, then sendEvent, then
 * SendEventClosure2, then sendEventBody, then submitEvent, then SubmitEventClosure, then
 * submitEventBody, then EventManager.sendToCycle. The static join-point parts are built in the
 * static initializer, so they exist before any instance method runs. A single instance is created
 * through SynControllerHolder.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.SynCarManager;
import com.ellaza.android.manager.UserManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.account.UserInfo2;
import com.ellaza.android.util.account.UserSession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 同步数据控制器
 */
@ControllerProxy
public class SynController {
	/**
	 * Descriptors built once by preClinit; makeJP in sendEvent and submitEvent reads them, so the
	 * static block must run first.
	 */
	private static JoinPoint.StaticPart sendEventPart = null;
	private static JoinPoint.StaticPart submitEventPart = null;

	private SynCarManager carManager;
	private UserManager userManager = UserManager.getInstance();

	static {
		preClinit();
	}

	// 创建 sendEvent 和 submitEvent 的切点信息
	private static void preClinit() {
		Factory factory = new Factory("SynController.java", SynController.class);
		// The modifier strings "2" and "1" match java.lang.reflect.Modifier PRIVATE and PUBLIC, in
		// line with sendEvent being private and submitEvent public.
		sendEventPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "sendEvent", "com.ellaza.android.controller.SynController", "int", "id", "",
				"void"), 64);
		submitEventPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "submitEvent", "com.ellaza.android.controller.SynController", "int", "id",
				"", "void"), 68);
	}

	/**
	 * Field initializers, including loginListener and userManager, run before this body, so the
	 * listener registered here is already built.
	 */
	private SynController() {
		userManager.addListener(loginListener);
		carManager = SynCarManager.getInstance();
		if(Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 构造了SynController");
		}
	}

	private Listener.SimpleListener<UserManager.UserLoginStatic> loginListener = new Listener.SimpleListener<UserManager.UserLoginStatic>() {
		@Override
		public void onEvent(UserManager.UserLoginStatic what) {
			onLoginStatus(what);
		}

		public void onLoginStatus(UserManager.UserLoginStatic status) {
			// 登录和注销的时候将相应的车辆信息下拉和删除
			if (status == UserManager.UserLoginStatic.LOGIN) {
				
				if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
					Log.d(LogTag.PUSH, " -->> 登陆成功，开始下拉用户车辆");
				}
				// 登录
				UserInfo2 userInfo = UserSession.getInstance().getUserInfo();
				carManager.bindUserCars(userInfo.getUserId(),
						userInfo.getUserToken(), null);
				// Login posts 100010 and logout posts 100011. Both go through sendEvent and
				// therefore through the aspect twice before reaching EventManager.
				sendEvent(100010);
			} else if (status == UserManager.UserLoginStatic.LOGOUT) {
				if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
					Log.d(LogTag.PUSH, " -->> 注销成功，开始删除用户车辆");
				}
				// 注销
				carManager.clearUserCars();
				sendEvent(100011);
			}
		}
	};

    /**
     * 静态内部类实现单例
     */
    public static final class SynControllerHolder{
        /**
         * Built on first access to the holder class, so JVM class initialization creates it once
         * without explicit locking.
         */
        public static final SynController INSTANCE = new SynController();
    }

    // sendEvent 的方法体，由切面通过闭包回调
    static final void sendEventBody(SynController controller, int id, JoinPoint point) {
        // point is unused here. Calling submitEvent on the instance sends the id through the
        // aspect again, with a new join point.
        controller.submitEvent(id);
    }

    private void sendEvent(int id) {
        try {
            JoinPoint point = Factory.makeJP(sendEventPart, this, this, Conversions.intObject(id));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            // The order {this, id, point} must match the casts in SendEventClosure2.run. The id is
            // boxed because closure state holds Objects.
            Object[] args = {this, Conversions.intObject(id), point};
            // sendEventBody runs only if weaveJoinPoint invokes the closure's run.
            aspect.weaveJoinPoint(new SendEventClosure2(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // weaveJoinPoint can throw any Throwable. rethrow passes it on unchanged, checked
            // exceptions included, without sendEvent declaring them.
            throw rethrow(thrown);
        }
    }

    // submitEvent 的方法体，由切面通过闭包回调
    static final void submitEventBody(SynController controller, int id, JoinPoint point) {
        // Last step of the chain: for example, a login ends here with id 100010 being sent to
        // EventManager's cycle.
        EventManager.getInstance().sendToCycle(id);
    }

    public void submitEvent (int id) {
        try {
            JoinPoint point = Factory.makeJP(submitEventPart, this, this, Conversions.intObject(id));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, Conversions.intObject(id), point};
            aspect.weaveJoinPoint(new SubmitEventClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the throw.
        // Erasure makes the cast a no-op, so the original Throwable propagates unwrapped.
        throw (T) thrown;
    }

}
