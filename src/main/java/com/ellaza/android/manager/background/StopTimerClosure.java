/*
 * Lets the aspect's around advice proceed into timer cancellation: run unpacks the helper and join
 * point from state and calls stopTimerBody.
 */
package com.ellaza.android.manager.background;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StopTimerClosure extends AroundClosure {
	public StopTimerClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SilentDownLoadHelper.stopTimerBody((SilentDownLoadHelper)state[0], (JoinPoint)state[1]);
		return null;
	}
}
