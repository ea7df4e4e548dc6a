/*
 * Around closure that calls FavoritesController.setViewerTypeAroundBody with a captured
 * controller, a favoritesViewerMode value and the join point, stored at state indexes 0, 1 and 2.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoritesViewerModeClosure extends AroundClosure {

	public FavoritesViewerModeClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		FavoritesController.favoritesViewerMode mode = (FavoritesController.favoritesViewerMode) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		FavoritesController.setViewerTypeAroundBody(controller, mode, thisJoinPoint);
		return null;
	}

}
