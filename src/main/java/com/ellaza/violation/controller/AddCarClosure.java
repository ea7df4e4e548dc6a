/*
 * Holds the arguments of ViolationController.addCar so the around advice can proceed through it.
 * run ignores its args parameter, unpacks the stored controller, car and join point, calls
 * doAddCar and returns null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class AddCarClosure extends AroundClosure {
	public AddCarClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doAddCar(((com.ellaza.violation.controller.ViolationController) state[0]), ((com.ellaza.violation.bean.CarInfoBean) state[1]),((org.aspectj.lang.JoinPoint)state[2]));return null;
	}
}
