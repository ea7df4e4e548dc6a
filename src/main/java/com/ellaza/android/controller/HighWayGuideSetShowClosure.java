/*
 * Around closure used by HighWayGuideController.setShow: run unboxes the flag at slot 1 and calls
 * setShowAroundBody, which posts an event only when the value differs.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HighWayGuideSetShowClosure extends AroundClosure {

	public HighWayGuideSetShowClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HighWayGuideController controller = (HighWayGuideController) state[0];
		boolean show = Conversions.booleanValue(state[1]);
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		HighWayGuideController.setShowAroundBody(controller, show, thisJoinPoint);
		return null;
	}

}
