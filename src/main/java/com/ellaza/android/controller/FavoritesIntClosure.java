/*
 * Around closure for FavoritesController.deleteFavoriteAroundBody: it holds the controller, a
 * boxed index and the join point, and replays the deletion with those captured values when run is
 * invoked.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FavoritesIntClosure extends AroundClosure {

	public FavoritesIntClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		int index = Conversions.intValue(state[1]);
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		FavoritesController.deleteFavoriteAroundBody(controller, index, thisJoinPoint);
		return null;
	}

}
