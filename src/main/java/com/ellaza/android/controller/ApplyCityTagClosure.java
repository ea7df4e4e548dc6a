/*
 * Around-closure for LocationController.setTag: run unpacks the stored controller, tag string and
 * join point and calls applyCityTag, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyCityTagClosure extends AroundClosure {

	public ApplyCityTagClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LocationController.applyCityTag((LocationController) state[0], (String) state[1], (JoinPoint) state[2]);
		return null;
	}
}
