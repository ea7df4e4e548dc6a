/*
 * Around-closure for requestIllegalPoi: run ignores its argument, casts the saved state back to
 * controller, overlay type and join point in that order, and calls doRequestIllegalPoi.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.IllegalInfoManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public 
class RequestPoiClosure extends AroundClosure {

    public RequestPoiClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
	Object[] state = this.state;
        IllegalInfoController.doRequestIllegalPoi((IllegalInfoController) state[0], (IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType) state[1], (JoinPoint) state[2]);
		return null;
    }
}
