/*
 * Around closure used by HighWayGuideController.temporaryClose: run unboxes the close flag at
 * state slot 1 and calls temporaryCloseAroundBody, which passes it to the manager's setClosed.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HighWayGuideTemporaryCloseClosure extends AroundClosure {

	public HighWayGuideTemporaryCloseClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HighWayGuideController controller = (HighWayGuideController) state[0];
		boolean close = Conversions.booleanValue(state[1]);
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		HighWayGuideController.temporaryCloseAroundBody(controller, close, thisJoinPoint);
		return null;
	}

}
