/*
 * Keeps a state array of aspect, boxed boolean, NaviConfig and JoinPoint, in that order; run
 * unboxes the flag and hands all four to MapControlAspect.applyNaviConfigAction.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.NaviConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ApplyNaviConfigClosure extends AroundClosure {
	public ApplyNaviConfigClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MapControlAspect.applyNaviConfigAction((MapControlAspect) state[0], Conversions.booleanValue(state[1]),
				(NaviConfig) state[2], (JoinPoint) state[3]);
		return null;
	}
}
