/*
 * Stores the aspect and a JoinPoint in state slots 0 and 1; run passes them to
 * MapControlAspect.zoomOutAction and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZoomOutClosure extends AroundClosure {
	public ZoomOutClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.zoomOutAction((MapControlAspect) state[0], (JoinPoint) state[1]);
		return null;
	}
}
