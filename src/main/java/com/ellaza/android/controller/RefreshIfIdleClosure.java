/*
 * Around-closure for LocationController.init: run calls refreshIfIdle with the stored controller
 * and join point, ignoring its own arguments and returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefreshIfIdleClosure extends AroundClosure {

	public RefreshIfIdleClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LocationController.refreshIfIdle((LocationController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
