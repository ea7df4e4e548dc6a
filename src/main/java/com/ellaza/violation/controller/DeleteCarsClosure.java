/*
 * Holds the arguments of ViolationController.deleteCars so the around advice can proceed. run
 * casts the stored state to controller, raw List and join point, calls doDeleteCars and returns
 * null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class DeleteCarsClosure extends AroundClosure {
	public DeleteCarsClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doDeleteCars(((com.ellaza.violation.controller.ViolationController) state[0]), ((java.util.List) state[1]),((org.aspectj.lang.JoinPoint)state[2]));return null;
	}
}
