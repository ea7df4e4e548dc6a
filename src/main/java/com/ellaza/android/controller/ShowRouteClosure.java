/*
 * Stores the aspect and a JoinPoint in state slots 0 and 1; run passes them to
 * MapControlAspect.showRouteAction and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowRouteClosure extends AroundClosure {
	public ShowRouteClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.showRouteAction((MapControlAspect) state[0], (JoinPoint) state[1]);
		return null;
	}
}
