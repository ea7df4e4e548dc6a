/*
 * Holds a TruckOnRoutePanelController and a join point as closure state; run passes both to
 * TruckOnRoutePanelController.doHide.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TruckOnRoutePanelFirstClosure extends AroundClosure {
	public TruckOnRoutePanelFirstClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TruckOnRoutePanelController.doHide((TruckOnRoutePanelController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
