/*
 * Defers the listener assignment for an aspect: run casts slot 1 to CarManager.Callback2 and calls
 * TruckInformationSettingController.setListenerBody.
 */
package com.ellaza.android.controller;

import com.fenmerex.navi.utils.CarManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TruckSettingListenerClosure extends AroundClosure {
	public TruckSettingListenerClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TruckInformationSettingController.setListenerBody((TruckInformationSettingController) state[0], (CarManager.Callback2) state[1], (JoinPoint) state[2]);
		return null;
	}
}
