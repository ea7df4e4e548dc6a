/*
 * Holds the arguments of the private initViolationInfo overload that takes a listener. run casts
 * slot 2 to a raw GenericListener and unboxes slot 3 to isRefresh, then calls
 * doInitViolationInfoWithListener with the controller, car and join point from slots 0, 1 and 4,
 * and returns null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class InitViolationInfoWithListenerClosure extends AroundClosure {
	public InitViolationInfoWithListenerClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doInitViolationInfoWithListener(((com.ellaza.violation.controller.ViolationController) state[0]), ((com.ellaza.violation.bean.CarInfoBean) state[1]), ((com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener) state[2]), org.aspectj.runtime.internal.Conversions.booleanValue(state[3]),((org.aspectj.lang.JoinPoint)state[4]));return null;
	}
}
