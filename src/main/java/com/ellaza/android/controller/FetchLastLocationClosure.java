/*
 * Around-closure for LocationController.getLastLocation: run ignores its arguments and calls
 * fetchLastLocation with the stored controller, PoiCallback and join point, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FetchLastLocationClosure extends AroundClosure {

	public FetchLastLocationClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LocationController.fetchLastLocation((LocationController) state[0], (LocationController.PoiCallback) state[1], (JoinPoint) state[2]);
		return null;
	}
}
