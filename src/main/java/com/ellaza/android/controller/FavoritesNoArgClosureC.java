/*
 * Around closure that runs FavoritesController.reOrderAroundBody; its state holds only the
 * controller at index 0 and the join point at index 1, and run always returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoritesNoArgClosureC extends AroundClosure {

	public FavoritesNoArgClosureC(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		JoinPoint thisJoinPoint = (JoinPoint) state[1];
		FavoritesController.reOrderAroundBody(controller, thisJoinPoint);
		return null;
	}

}
