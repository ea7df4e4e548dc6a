/*
 * Around-closure whose run ignores its arguments and passes the stored controller, NetOverlayType
 * and join point, in that array order, to IllegalInfoController.doSetIllegalType, then returns
 * null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.IllegalInfoManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdviceOverlayTypeClosure extends AroundClosure {

	public AdviceOverlayTypeClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalInfoController.doSetIllegalType((IllegalInfoController) state[0], (IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType) state[1], (JoinPoint) state[2]);
		return null;
	}
}
