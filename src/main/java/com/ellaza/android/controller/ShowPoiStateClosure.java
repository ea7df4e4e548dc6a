/*
 * Around-closure for showPoiState: state holds the controller, then the join point. run passes
 * both to showPoiStateBody, ignores args and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowPoiStateClosure extends AroundClosure {
	public ShowPoiStateClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		OutCallActionController.showPoiStateBody((OutCallActionController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
