/*
 * Around-closure for showPoiByString: state holds the controller, keyword and join point, in that
 * order. run passes them to setKeywordAndSearch and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowPoiByStringClosure extends AroundClosure {
	public ShowPoiByStringClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		OutCallActionController.setKeywordAndSearch((OutCallActionController) state[0], (String) state[1], (JoinPoint) state[2]);
		return null;
	}
}
