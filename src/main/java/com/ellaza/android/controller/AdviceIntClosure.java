/*
 * Around-closure whose run ignores its arguments, unpacks the constructor state as controller,
 * Conversions-unboxed int and join point, and calls IllegalInfoController.doSendIllegalToastEvent,
 * returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AdviceIntClosure extends AroundClosure {

	public AdviceIntClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doSendIllegalToastEvent((IllegalInfoController) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
		return null;
	}
}
