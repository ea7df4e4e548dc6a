/*
 * Around closure used by HighWayGuideController.update; the state holds just the controller and
 * join point, and run calls updateAroundBody with them.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HighWayGuideUpdateClosure extends AroundClosure {

	public HighWayGuideUpdateClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HighWayGuideController controller = (HighWayGuideController) state[0];
		JoinPoint thisJoinPoint = (JoinPoint) state[1];
		HighWayGuideController.updateAroundBody(controller, thisJoinPoint);
		return null;
	}

}
