/*
 * Calls RoamingMapStyleController.applyStyleIndex with the controller in state[0], the boxed index
 * in state[1] unboxed via Conversions.intValue, and the join point in state[2].
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RoamingMapStyleClosure extends AroundClosure{
	
	public RoamingMapStyleClosure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] arguments) {
		Object[] state = this.state;
		RoamingMapStyleController.applyStyleIndex((RoamingMapStyleController)state[0], Conversions.intValue(state[1]), (JoinPoint)state[2]);
		return null;
	}
}
