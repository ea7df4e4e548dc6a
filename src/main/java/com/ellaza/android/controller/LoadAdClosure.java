/*
 * Stores an AdController and a JoinPoint in state slots 0 and 1; run passes them to
 * AdController.loadAdAction and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadAdClosure extends AroundClosure {
	public LoadAdClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AdController.loadAdAction((AdController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
