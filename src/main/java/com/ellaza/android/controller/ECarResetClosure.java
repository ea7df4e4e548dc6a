/*
 * Runs the advised ECarController call by passing the captured controller and join point to
 * startRouteImpl, then returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ECarResetClosure extends AroundClosure {

	public ECarResetClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// Fixed state order: controller first, then join point.
		Object[] state = this.state;
		ECarController controller = (ECarController) state[0];
		JoinPoint jp = (JoinPoint) state[1];
		ECarController.startRouteImpl(controller, jp);
		return null;
	}
}
