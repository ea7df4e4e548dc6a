/*
 * Around-closure for LocationController.update: run unboxes the stored forceUpdate with
 * Conversions.booleanValue and calls updateIfReady with the controller and join point, returning
 * null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UpdateIfReadyClosure extends AroundClosure {

	public UpdateIfReadyClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LocationController.updateIfReady((LocationController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
		return null;
	}
}
