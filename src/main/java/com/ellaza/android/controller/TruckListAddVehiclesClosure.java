/*
 * Carries a vehicle list captured at addVehicles through an around advice; run casts the state
 * slots back and calls TruckListController.addVehiclesBody with them.
 */
package com.ellaza.android.controller;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TruckListAddVehiclesClosure extends AroundClosure {
	public TruckListAddVehiclesClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TruckListController.addVehiclesBody((TruckListController) state[0], (List) state[1], (JoinPoint) state[2]);
		return null;
	}
}
