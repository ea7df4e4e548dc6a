/*
 * Around-closure whose run ignores its arguments and calls
 * IllegalInfoController.doSetIllegalPoiList with the stored controller, Vector and join point,
 * returning null.
 */
package com.ellaza.android.controller;

import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdviceVectorClosure extends AroundClosure {

	public AdviceVectorClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doSetIllegalPoiList((IllegalInfoController) state[0], (Vector) state[1], (JoinPoint) state[2]);
		return null;
	}
}
