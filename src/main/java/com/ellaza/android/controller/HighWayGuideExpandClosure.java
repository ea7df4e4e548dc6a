/*
 * Around closure used by HighWayGuideController.expand: run unboxes the flag at state slot 1 and
 * calls expandAroundBody, which passes it to the manager's setExpand.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HighWayGuideExpandClosure extends AroundClosure {

	public HighWayGuideExpandClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HighWayGuideController controller = (HighWayGuideController) state[0];
		boolean expand = Conversions.booleanValue(state[1]);
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		HighWayGuideController.expandAroundBody(controller, expand, thisJoinPoint);
		return null;
	}

}
