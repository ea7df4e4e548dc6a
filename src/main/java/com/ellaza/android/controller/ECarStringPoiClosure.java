/*
 * Runs the advised ECarController call by passing the captured controller, order id, Poi and join
 * point to registerUserInfoImpl, then returns null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ECarStringPoiClosure extends AroundClosure {

	public ECarStringPoiClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The casts assume the state order controller, order id, Poi, join point.
		Object[] state = this.state;
		ECarController controller = (ECarController) state[0];
		String orderId = (String) state[1];
		Poi poi = (Poi) state[2];
		JoinPoint jp = (JoinPoint) state[3];
		ECarController.registerUserInfoImpl(controller, orderId, poi, jp);
		return null;
	}
}
