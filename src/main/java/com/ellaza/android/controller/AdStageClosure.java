/*
 * Replays an advised AdController call by passing the captured controller, event code and join
 * point to sendEventImpl.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AdStageClosure extends AroundClosure {

	public AdStageClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AdController controller = (AdController) state[0];
		// The event is stored boxed in the state and is unboxed here before the call.
		int event = Conversions.intValue(state[1]);
		JoinPoint jp = (JoinPoint) state[2];
		AdController.sendEventImpl(controller, event, jp);
		return null;
	}
}
