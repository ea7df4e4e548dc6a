/*
 * Around-closure whose run ignores its arguments and calls
 * IllegalInfoController.doHideIllegalPanel with the stored controller and join point, returning
 * null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideIllegalPanelClosure extends AroundClosure {

	public HideIllegalPanelClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doHideIllegalPanel((IllegalInfoController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
