/*
 * State holds the aspect, a boxed int and a JoinPoint; run unboxes the int via
 * Conversions.intValue and forwards all three to MapControlAspect.setViewModeAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetViewModeClosure extends AroundClosure {
	public SetViewModeClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.setViewModeAction((MapControlAspect) state[0], Conversions.intValue(state[1]),
				(JoinPoint) state[2]);
		return null;
	}
}
