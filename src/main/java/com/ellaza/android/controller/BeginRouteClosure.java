/*
 * Around-closure for beginRoute: state holds the controller, then the join point. run passes both
 * to beginRouteBody, ignores args and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BeginRouteClosure extends AroundClosure {
	public BeginRouteClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		OutCallActionController.beginRouteBody((OutCallActionController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
