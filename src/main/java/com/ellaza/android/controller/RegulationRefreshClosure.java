/*
 * Lets ControllerAspect run RegulationRestrictionController.doRefresh on the controller in
 * state[0], passing the join point in state[1].
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegulationRefreshClosure extends AroundClosure{
	
	public RegulationRefreshClosure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] arguments) {
		Object[] state = this.state;
		RegulationRestrictionController.doRefresh((RegulationRestrictionController)state[0], (JoinPoint)state[1]);
		return null;
	}
}
