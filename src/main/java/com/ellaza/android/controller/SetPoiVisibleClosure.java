/*
 * State holds the aspect, a boxed boolean and a JoinPoint; run unboxes the flag via Conversions
 * and forwards all three to MapControlAspect.setPoiVisibleAction, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetPoiVisibleClosure extends AroundClosure {
	public SetPoiVisibleClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.setPoiVisibleAction((MapControlAspect) state[0], Conversions.booleanValue(state[1]),
				(JoinPoint) state[2]);
		return null;
	}
}
