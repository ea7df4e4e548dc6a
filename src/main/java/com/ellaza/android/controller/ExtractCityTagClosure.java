/*
 * Around-closure for the two-argument setCityTag: run passes the stored controller, city name,
 * cities text and join point, indices 0 to 3, to extractCityTag.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExtractCityTagClosure extends AroundClosure {

	public ExtractCityTagClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LocationController.extractCityTag((LocationController) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
		return null;
	}
}
