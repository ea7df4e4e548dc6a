package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for showPoiByString, running setKeywordAndSearch. Its state is {controller,
 * keyword, join point}.
 */
public class ShowPoiByStringClosure extends AroundClosure {
	public ShowPoiByStringClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		Object[] restate = this.state;
		OutCallActionController.setKeywordAndSearch((OutCallActionController) restate[0], (String) restate[1], (JoinPoint) restate[2]);
		return null;
	}
}
