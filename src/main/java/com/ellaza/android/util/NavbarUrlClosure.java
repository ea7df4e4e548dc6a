/*
 * AspectJ around-closure: run ignores args and returns ThirdPartyUrlConfigs.getNavbarUrl for the
 * join point held in state[0].
 */
package com.ellaza.android.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NavbarUrlClosure extends AroundClosure {

	public NavbarUrlClosure(Object[] state) {
		super(state);
	}

	// 返回 SERVICE_HEADER 字段的原值
	@Override
	public Object run(Object[] args) {
		return ThirdPartyUrlConfigs.getNavbarUrl((JoinPoint) state[0]);
	}
}
