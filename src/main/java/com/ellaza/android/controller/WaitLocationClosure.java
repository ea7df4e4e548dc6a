/*
 * Around-closure for waitLocationSuccess: state holds the controller, then the join point. run
 * passes both to onLocationReady, ignores args and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WaitLocationClosure extends AroundClosure {
	public WaitLocationClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		OutCallActionController.onLocationReady((OutCallActionController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
