/*
 * State holds the aspect, a LockMapMode and a JoinPoint, in that order; run casts each slot and
 * forwards them to MapControlAspect.lockMapAction, returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.LockMapMode;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LockMapClosure extends AroundClosure {
	public LockMapClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.lockMapAction((MapControlAspect) state[0], (LockMapMode) state[1], (JoinPoint) state[2]);
		return null;
	}
}
