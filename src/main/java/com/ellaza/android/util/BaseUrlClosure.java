/*
 * AspectJ around-closure: run ignores args and returns ThirdPartyUrlConfigs.getBaseUrl for the
 * join point held in state[0].
 */
package com.ellaza.android.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseUrlClosure extends AroundClosure {

	public BaseUrlClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		return ThirdPartyUrlConfigs.getBaseUrl((JoinPoint) state[0]);
	}
}
