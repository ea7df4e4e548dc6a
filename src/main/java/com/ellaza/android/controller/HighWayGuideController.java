/*
 * Keeps the visible or hidden state of the highway guide panel in a single instance and forwards
 * expand and close requests to HighWayGuideManager. Each public mutator builds an AspectJ join
 * point and passes a closure to ControllerAspect.weaveJoinPoint; the closure calls the matching
 * static ...AroundBody method, where the real work is done. The listener registered in the
 * constructor calls update whenever the manager fires it, and update sets show from whether both
 * guide lists have items. setShow posts event 100070 only when the value actually changes.
 */
package com.ellaza.android.controller;

import androidx.annotation.NonNull;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.HighWayGuideManager;
import com.ellaza.android.manager.bean.HighwayGuideInfo;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 高速引导控制器，在高速上时会出现的一个高速引导view，这里控制这个view的显示与操作逻辑
 */
@ControllerProxy
public class HighWayGuideController {

	/**
	 * The single instance is created when InstanceHolder is first initialized, and class
	 * initialization runs only once.
	 */
	public static final class InstanceHolder {
		public static final HighWayGuideController instance = new HighWayGuideController();
	}

	/**
	 * Static descriptions of the four intercepted methods, set once by initJoinPoints; makeJP
	 * pairs one of them with the receiver and arguments on each call.
	 */
	private static JoinPoint.StaticPart updateJoinPoint = null;
	private static JoinPoint.StaticPart setShowJoinPoint = null;
	private static JoinPoint.StaticPart expandJoinPoint = null;
	private static JoinPoint.StaticPart temporaryCloseJoinPoint = null;

	private final HighWayGuideManager manager = HighWayGuideManager.getInstance();
	/**
	 * Starts hidden, so the first setShow(true) counts as a change and posts an event.
	 */
	private boolean show = false;

	/**
	 * Field initializers run before the constructor body, so this listener and manager both exist
	 * when the constructor registers it.
	 */
	private Listener.SuccinctListener listener = new Listener.SuccinctListener() {

		@Override
		public void onEvent() {
			update();
			// Sent even when update changed nothing, unlike setShow, which posts only on a change.
			EventManager.getInstance().sendToCycle(100070);
		}
	};

	static {
		// Runs at class initialization, before any instance method can build a join point from
		// these fields.
		initJoinPoints();
	}

	// 织入所需的连接点静态信息
	private static void initJoinPoints() {
		Factory factory = new Factory("HighWayGuideController.java", HighWayGuideController.class);
		// The parameter type and name strings in each signature, such as "boolean" and "show",
		// must match the real method they describe.
		updateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "update", "com.ellaza.android.controller.HighWayGuideController", "", "", "",
				"void"), 45);
		setShowJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setShow", "com.ellaza.android.controller.HighWayGuideController", "boolean",
				"show", "", "void"), 57);
		expandJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "expand", "com.ellaza.android.controller.HighWayGuideController", "boolean",
				"expand", "", "void"), 72);
		temporaryCloseJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "temporaryClose", "com.ellaza.android.controller.HighWayGuideController",
				"boolean", "close", "", "void"), 81);
	}

	private HighWayGuideController() {
		// Registration happens once, because the constructor is private and only InstanceHolder
		// calls it.
		manager.addListener(listener);
	}

	/**
	 * Shows the guide only when both the guide list and the road list have items; for example, 3
	 * guides and 0 road infos gives setShow(false). It calls the public setShow, so that change
	 * also goes through the aspect.
	 */
	static final void updateAroundBody(HighWayGuideController controller, JoinPoint thisJoinPoint) {
		if (controller.getGuideInfos().isEmpty() || controller.getRoadInfos().isEmpty()) {
			controller.setShow(false);
		} else {
			controller.setShow(true);
		}
	}

	public void update() {
		try {
			// Rather than running the body directly, this packs the controller and join point into
			// a closure whose run calls updateAroundBody and passes it to the aspect.
			JoinPoint thisJoinPoint = Factory.makeJP(updateJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] closureState = {this, thisJoinPoint};
			aspect.weaveJoinPoint(new HighWayGuideUpdateClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// rethrow throws itself, so any Throwable, checked ones included, leaves unwrapped;
			// the throw keyword here is never reached.
			throw rethrow(throwable);
		}
	}

	/**
	 * 当前是否显示高速引导
	 */
	public boolean isShow() {
		return this.show;
	}

	static final void setShowAroundBody(HighWayGuideController controller, boolean show, JoinPoint thisJoinPoint) {
		// An unchanged value returns early, so repeated setShow(true) calls post the event only
		// once.
		if (controller.show == show) {
			return;
		}
		// The field is written before the event is sent.
		controller.show = show;
		EventManager.getInstance().sendToCycle(100070);
	}

	public void setShow(boolean show) {
		try {
			// The flag is boxed twice, once as the join point argument and once for the closure
			// state that HighWayGuideSetShowClosure reads back at slot 1.
			JoinPoint thisJoinPoint = Factory.makeJP(setShowJoinPoint, this, this, Conversions.booleanObject(show));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] closureState = {this, Conversions.booleanObject(show), thisJoinPoint};
			aspect.weaveJoinPoint(new HighWayGuideSetShowClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public HighWayGuideManager.Mode getMode() {
		return manager.getMode();
	}

	static final void expandAroundBody(HighWayGuideController controller, boolean expand, JoinPoint thisJoinPoint) {
		// Goes straight to the manager, with no local state and no check for an unchanged value,
		// unlike setShow.
		controller.manager.setExpand(expand);
	}

	/**
	 * 
	 * @param expand 
	 * 		true 展开
	 * 		false 收回
	 */
	public void expand(boolean expand) {
		try {
			JoinPoint thisJoinPoint = Factory.makeJP(expandJoinPoint, this, this, Conversions.booleanObject(expand));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] closureState = {this, Conversions.booleanObject(expand), thisJoinPoint};
			aspect.weaveJoinPoint(new HighWayGuideExpandClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void temporaryCloseAroundBody(HighWayGuideController controller, boolean close,
			JoinPoint thisJoinPoint) {
		// Only the manager's closed flag changes here; the controller's own show field is left as
		// it was.
		controller.manager.setClosed(close);
	}

	/**
	 * 暂时关闭
	 * 
	 * @param close
	 * 		true 不显示
	 * 		false 显示
	 */
	public void temporaryClose(boolean close) {
		try {
			JoinPoint thisJoinPoint = Factory.makeJP(temporaryCloseJoinPoint, this, this,
					Conversions.booleanObject(close));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] closureState = {this, Conversions.booleanObject(close), thisJoinPoint};
			aspect.weaveJoinPoint(new HighWayGuideTemporaryCloseClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// items count
	public int getCount() {
		// Read from the manager directly rather than from either copied list.
		return manager.getItemCount();
	}

	public @NonNull ArrayList<HighwayGuideInfo> getGuideInfos() {
		// Returns a new list each call, so callers can change it without touching the manager's
		// collection.
		return new ArrayList<HighwayGuideInfo>(manager.getGuides());
	}

	public ArrayList<HighwayGuideInfo> getRoadInfos() {
		return new ArrayList<HighwayGuideInfo>(manager.getOverlayGuides());
	}

	// 不经声明地重新抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generic types are erased at runtime, so this cast checks nothing and the original
		// Throwable is thrown as is; the RuntimeException return type lets callers write throw
		// rethrow(e).
		throw (T) thrown;
	}

}
