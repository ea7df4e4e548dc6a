package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that calls applyStyleIndex with state[0] as the controller, state[1] unboxed to
 * an int, and state[2] as the join point.
 */
public class RoamingMapStyleClosure extends AroundClosure{
	
	public RoamingMapStyleClosure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] arguments) {
		Object[] momento = this.state;
		RoamingMapStyleController.applyStyleIndex((RoamingMapStyleController)momento[0], Conversions.intValue(momento[1]), (JoinPoint)momento[2]);
		return null;
	}
}
