/*
 * Around-closure whose run ignores its arguments and calls
 * IllegalInfoController.doSetIllegalPanelData with the stored controller, Poi and join point at
 * indices 0 to 2, returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdvicePoiClosure extends AroundClosure {

	public AdvicePoiClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doSetIllegalPanelData((IllegalInfoController) state[0], (Poi) state[1], (JoinPoint) state[2]);
		return null;
	}
}
