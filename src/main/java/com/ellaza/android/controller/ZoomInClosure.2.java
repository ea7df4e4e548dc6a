package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZoomInClosure extends AroundClosure {
	public ZoomInClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Calls zoomInAction with the captured target and JoinPoint, then hands null back to
		// proceed.
		MapControlAspect.zoomInAction((MapControlAspect) state[0], (JoinPoint) state[1]);
		return null;
	}
}
