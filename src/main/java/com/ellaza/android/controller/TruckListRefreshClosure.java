/*
 * Gives an aspect a deferred refresh: state holds the controller and join point, and run calls
 * TruckListController.refreshDataBody with them.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TruckListRefreshClosure extends AroundClosure {
	public TruckListRefreshClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TruckListController.refreshDataBody((TruckListController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
