/*
 * Around closure for FavoritesController.setTopAroundBody, carrying the controller, a Poi, a boxed
 * long and the join point, and replaying the call from that captured state.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FavoritesPoiLongClosure extends AroundClosure {

	public FavoritesPoiLongClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		Poi poi = (Poi) state[1];
		// The long arrives boxed and is unboxed here; the extra argument pushes the join point to
		// slot 3.
		long value = Conversions.longValue(state[2]);
		JoinPoint thisJoinPoint = (JoinPoint) state[3];
		FavoritesController.setTopAroundBody(controller, poi, value, thisJoinPoint);
		return null;
	}

}
