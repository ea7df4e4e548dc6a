/*
 * Runs the advised ECarController call by passing the captured controller and join point to
 * payTypeForDataImpl, then returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ECarDetachClosure extends AroundClosure {

	public ECarDetachClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// Fixed state order: controller first, then join point.
		Object[] state = this.state;
		ECarController controller = (ECarController) state[0];
		JoinPoint jp = (JoinPoint) state[1];
		ECarController.payTypeForDataImpl(controller, jp);
		return null;
	}
}
