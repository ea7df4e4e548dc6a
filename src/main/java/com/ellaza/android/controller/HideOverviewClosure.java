/*
 * Stores the aspect and a JoinPoint in state slots 0 and 1; run ignores its own args, forwards
 * them to MapControlAspect.hideOverviewAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideOverviewClosure extends AroundClosure {
	public HideOverviewClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.hideOverviewAction((MapControlAspect) state[0], (JoinPoint) state[1]);
		return null;
	}
}
