/*
 * Runs the advised ECarController call by passing the captured controller, Poi and join point to
 * productListInfoImpl, then returns null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ECarPoiJoinPointClosure extends AroundClosure {

	public ECarPoiJoinPointClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The casts assume the state order controller, Poi, join point.
		Object[] state = this.state;
		ECarController controller = (ECarController) state[0];
		Poi poi = (Poi) state[1];
		JoinPoint jp = (JoinPoint) state[2];
		ECarController.productListInfoImpl(controller, poi, jp);
		return null;
	}
}
