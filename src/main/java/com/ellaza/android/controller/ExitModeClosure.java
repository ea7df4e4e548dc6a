/*
 * State holds the aspect, a MapControlMode and a JoinPoint, in that order; run casts each slot and
 * forwards them to MapControlAspect.exitModeAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExitModeClosure extends AroundClosure {
	public ExitModeClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.exitModeAction((MapControlAspect) state[0], (MapControlAspect.MapControlMode) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
