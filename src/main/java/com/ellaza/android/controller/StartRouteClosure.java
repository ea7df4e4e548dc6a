/*
 * Around-closure for startRoute: state holds the controller, destination Poi and join point, in
 * that order. run passes them to setEndPoiAndRoute and returns null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartRouteClosure extends AroundClosure {
	public StartRouteClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		OutCallActionController.setEndPoiAndRoute((OutCallActionController) state[0], (Poi) state[1], (JoinPoint) state[2]);
		return null;
	}
}
