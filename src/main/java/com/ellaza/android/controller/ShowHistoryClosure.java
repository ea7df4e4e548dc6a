/*
 * Around-closure whose run calls IllegalInfoController.doShowHistory with the stored controller
 * and join point, ignoring its arguments and returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowHistoryClosure extends AroundClosure {

	public ShowHistoryClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doShowHistory((IllegalInfoController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
