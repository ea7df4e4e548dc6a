/*
 * Keeps a panel controller and join point as state and, when run, calls
 * TruckOnRoutePanelController.doSendEvent with them.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TruckOnRoutePanelThirdClosure extends AroundClosure {
	public TruckOnRoutePanelThirdClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TruckOnRoutePanelController.doSendEvent((TruckOnRoutePanelController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
