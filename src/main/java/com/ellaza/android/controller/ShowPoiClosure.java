/*
 * Around-closure for showPoi: state holds the controller, Poi and join point, in that order. run
 * passes them to setPoiAndGeocode and returns null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowPoiClosure extends AroundClosure {
	public ShowPoiClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		OutCallActionController.setPoiAndGeocode((OutCallActionController) state[0], (Poi) state[1], (JoinPoint) state[2]);
		return null;
	}
}
