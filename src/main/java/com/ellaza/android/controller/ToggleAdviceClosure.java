/*
 * Around-closure whose run calls AdController.doSetMapActivity with the stored controller, a
 * Boolean cast from index 1 and the join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToggleAdviceClosure extends AroundClosure {

	public ToggleAdviceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AdController.doSetMapActivity((AdController) state[0], (Boolean) state[1], (JoinPoint) state[2]);
		return null;
	}
}
