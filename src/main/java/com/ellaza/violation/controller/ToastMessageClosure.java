/*
 * Holds the arguments of ViolationController.toastMessage for the around advice. run casts slot 1
 * back to the message String, calls doToastMessage with the controller and join point, and returns
 * null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class ToastMessageClosure extends AroundClosure {
	public ToastMessageClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doToastMessage(((com.ellaza.violation.controller.ViolationController) state[0]), ((java.lang.String) state[1]),((org.aspectj.lang.JoinPoint)state[2]));return null;
	}
}
