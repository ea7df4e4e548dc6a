/*
 * Defers setting a given vehicle as default: run casts the state back to controller, Information
 * and join point and calls TruckListController.setDefaultTruckInfoBody.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.truck.Information;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TruckListSetDefaultInfoClosure extends AroundClosure {
	public TruckListSetDefaultInfoClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TruckListController.setDefaultTruckInfoBody((TruckListController) state[0], (Information) state[1], (JoinPoint) state[2]);
		return null;
	}
}
