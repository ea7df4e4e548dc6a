/*
 * Around closure that runs FavoritesController.saveToPreferencesAroundBody using the controller at
 * state index 0 and the join point at index 1; the args given to run are ignored.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoritesNoArgClosureD extends AroundClosure {

	public FavoritesNoArgClosureD(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		JoinPoint thisJoinPoint = (JoinPoint) state[1];
		FavoritesController.saveToPreferencesAroundBody(controller, thisJoinPoint);
		return null;
	}

}
