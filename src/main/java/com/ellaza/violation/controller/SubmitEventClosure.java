/*
 * Holds the arguments of ViolationController.submitEvent for the around advice. run unboxes the
 * event id in slot 1 with Conversions.intValue, calls doSubmitEvent with the controller and join
 * point, and returns null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class SubmitEventClosure extends AroundClosure {
	public SubmitEventClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doSubmitEvent(((com.ellaza.violation.controller.ViolationController) state[0]), org.aspectj.runtime.internal.Conversions.intValue(state[1]),((org.aspectj.lang.JoinPoint)state[2]));return null;
	}
}
