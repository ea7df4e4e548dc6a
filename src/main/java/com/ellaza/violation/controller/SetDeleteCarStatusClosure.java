/*
 * Holds the arguments of ViolationController.setDeleteCarStatus for the around advice. run unboxes
 * the flag in slot 1 with Conversions.booleanValue, calls doSetDeleteCarStatus with the controller
 * and join point, and returns null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class SetDeleteCarStatusClosure extends AroundClosure {
	public SetDeleteCarStatusClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doSetDeleteCarStatus(((com.ellaza.violation.controller.ViolationController) state[0]), org.aspectj.runtime.internal.Conversions.booleanValue(state[1]),((org.aspectj.lang.JoinPoint)state[2]));return null;
	}
}
