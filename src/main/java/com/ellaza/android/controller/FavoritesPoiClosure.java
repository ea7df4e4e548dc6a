/*
 * Around closure that calls FavoritesController.undoTopAroundBody with a captured controller, Poi
 * and join point, in that state order; run ignores its own args, so only the captured values are
 * used.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoritesPoiClosure extends AroundClosure {

	public FavoritesPoiClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		Poi poi = (Poi) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		FavoritesController.undoTopAroundBody(controller, poi, thisJoinPoint);
		return null;
	}

}
