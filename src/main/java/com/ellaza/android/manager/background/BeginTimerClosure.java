/*
 * Lets the aspect's around advice proceed into timer setup: run unpacks the helper and join point
 * from state and calls beginTimerBody.
 */
package com.ellaza.android.manager.background;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BeginTimerClosure extends AroundClosure {
	public BeginTimerClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SilentDownLoadHelper.beginTimerBody((SilentDownLoadHelper)state[0], (JoinPoint)state[1]);
		return null;
	}
}
