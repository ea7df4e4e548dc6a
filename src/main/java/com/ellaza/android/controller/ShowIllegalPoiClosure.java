/*
 * Around-closure whose run ignores its arguments and calls IllegalInfoController.doShowIllegalPoi
 * with the stored controller, Vector and join point, returning null.
 */
package com.ellaza.android.controller;

import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowIllegalPoiClosure extends AroundClosure {

	public ShowIllegalPoiClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doShowIllegalPoi((IllegalInfoController) state[0], (Vector) state[1], (JoinPoint) state[2]);
		return null;
	}
}
