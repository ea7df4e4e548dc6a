/*
 * Around closure that runs GpsInfoController.initAroundBody with the controller at state index 0
 * and the join point at index 1; it always returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GpsInfoNoArgClosure extends AroundClosure {

	public GpsInfoNoArgClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		GpsInfoController controller = (GpsInfoController) state[0];
		JoinPoint thisJoinPoint = (JoinPoint) state[1];
		GpsInfoController.initAroundBody(controller, thisJoinPoint);
		return null;
	}

}
