/*
 * Around closure that runs FavoritesController.loadFromPreferencesAroundBody with the controller
 * and join point captured at construction; the state holds just those two slots because the method
 * takes no arguments.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoritesNoArgClosureB extends AroundClosure {

	public FavoritesNoArgClosureB(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		JoinPoint thisJoinPoint = (JoinPoint) state[1];
		FavoritesController.loadFromPreferencesAroundBody(controller, thisJoinPoint);
		return null;
	}

}
