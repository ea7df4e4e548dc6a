/*
 * State holds the aspect, a boxed float and a JoinPoint; run unboxes the level via
 * Conversions.floatValue and forwards all three to MapControlAspect.setZoomLevelAction, returning
 * null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetZoomLevelClosure extends AroundClosure {
	public SetZoomLevelClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.setZoomLevelAction((MapControlAspect) state[0], Conversions.floatValue(state[1]),
				(JoinPoint) state[2]);
		return null;
	}
}
