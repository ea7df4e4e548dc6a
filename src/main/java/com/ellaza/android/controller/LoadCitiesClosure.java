/*
 * Around-closure for the one-argument setCityTag: run calls LocationController.loadCities with the
 * stored controller, city name and join point, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadCitiesClosure extends AroundClosure {

	public LoadCitiesClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LocationController.loadCities((LocationController) state[0], (String) state[1], (JoinPoint) state[2]);
		return null;
	}
}
