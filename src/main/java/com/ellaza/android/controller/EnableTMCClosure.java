/*
 * Stores a NaviController and a JoinPoint in state slots 0 and 1; run passes them to
 * NaviController.enableTMCAction and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnableTMCClosure extends AroundClosure {
	public EnableTMCClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		NaviController.enableTMCAction((NaviController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
