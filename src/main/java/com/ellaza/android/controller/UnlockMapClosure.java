/*
 * State holds the aspect, a LockMapMode and a JoinPoint, in that order; run casts each slot and
 * forwards them to MapControlAspect.unlockMapAction, returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.LockMapMode;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UnlockMapClosure extends AroundClosure {
	public UnlockMapClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.unlockMapAction((MapControlAspect) state[0], (LockMapMode) state[1], (JoinPoint) state[2]);
		return null;
	}
}
