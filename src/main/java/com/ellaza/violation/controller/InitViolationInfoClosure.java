/*
 * Holds the arguments of the public initViolationInfo overload. run unboxes slots 2 and 3 back to
 * the isRefresh and isNeedSaveCar booleans with Conversions.booleanValue, then calls
 * doInitViolationInfo with the controller, car and join point, and returns null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class InitViolationInfoClosure extends AroundClosure {
	public InitViolationInfoClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doInitViolationInfo(((com.ellaza.violation.controller.ViolationController) state[0]), ((com.ellaza.violation.bean.CarInfoBean) state[1]), org.aspectj.runtime.internal.Conversions.booleanValue(state[2]), org.aspectj.runtime.internal.Conversions.booleanValue(state[3]),((org.aspectj.lang.JoinPoint)state[4]));return null;
	}
}
