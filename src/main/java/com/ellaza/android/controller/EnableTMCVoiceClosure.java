/*
 * State holds a NaviController, a boxed boolean and a JoinPoint; run unboxes the flag through
 * Conversions and passes all three to NaviController.enableTMCVoiceAction, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnableTMCVoiceClosure extends AroundClosure {
	public EnableTMCVoiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		NaviController.enableTMCVoiceAction((NaviController) state[0], Conversions.booleanValue(state[1]),
				(JoinPoint) state[2]);
		return null;
	}
}
