/*
 * Runs the advised ECarController call by passing the captured controller, int value and join
 * point to onResultImpl, then returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ECarIntClosure extends AroundClosure {

	public ECarIntClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ECarController controller = (ECarController) state[0];
		// The int is stored boxed in the state and is unboxed here.
		int value = Conversions.intValue(state[1]);
		JoinPoint jp = (JoinPoint) state[2];
		ECarController.onResultImpl(controller, value, jp);
		return null;
	}
}
