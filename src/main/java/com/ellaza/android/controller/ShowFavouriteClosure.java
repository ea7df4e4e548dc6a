/*
 * Around-closure whose run calls IllegalInfoController.doShowFavourite with the stored controller
 * and join point, ignoring its arguments and returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowFavouriteClosure extends AroundClosure {

	public ShowFavouriteClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doShowFavourite((IllegalInfoController) state[0], (JoinPoint) state[1]);
		return null;
	}
}
