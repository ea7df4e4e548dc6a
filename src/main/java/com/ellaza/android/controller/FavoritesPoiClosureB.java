/*
 * Around closure that calls FavoritesController.removeItemAroundBody; the state must hold the
 * controller, the Poi and the join point at indexes 0, 1 and 2, or the casts in run fail.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoritesPoiClosureB extends AroundClosure {

	public FavoritesPoiClosureB(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		Poi poi = (Poi) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		FavoritesController.removeItemAroundBody(controller, poi, thisJoinPoint);
		return null;
	}

}
