/*
 * Carries a default-selection call through an aspect: run unboxes the type and position stored by
 * setDefaultTruck and calls TruckListController.setDefaultTruckBody.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TruckListSetDefaultClosure extends AroundClosure {
	public TruckListSetDefaultClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slots 1 and 2 hold the boxed vehicleType and position, in that order.
		TruckListController.setDefaultTruckBody((TruckListController) state[0], Conversions.intValue(state[1]),
				Conversions.intValue(state[2]), (JoinPoint) state[3]);
		return null;
	}
}
