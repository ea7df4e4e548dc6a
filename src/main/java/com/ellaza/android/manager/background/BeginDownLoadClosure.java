/*
 * Lets the aspect's around advice proceed into the download step: run unpacks the helper and join
 * point from state and calls beginDownLoadBody.
 */
package com.ellaza.android.manager.background;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BeginDownLoadClosure extends AroundClosure {
	public BeginDownLoadClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SilentDownLoadHelper.beginDownLoadBody((SilentDownLoadHelper) state[0], (JoinPoint) state[1]);
		return null;
	}
}
