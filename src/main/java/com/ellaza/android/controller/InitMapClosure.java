/*
 * Stores the aspect and a JoinPoint in state slots 0 and 1; run passes them to
 * MapControlAspect.initMapAction and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitMapClosure extends AroundClosure {
	public InitMapClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.initMapAction((MapControlAspect) state[0], (JoinPoint) state[1]);
		return null;
	}
}
