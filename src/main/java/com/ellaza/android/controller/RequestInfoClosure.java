/*
 * Around-closure whose run ignores its argument, casts the saved state to the controller and join
 * point, and calls doRequestIllegalInfo, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public 
class RequestInfoClosure extends AroundClosure {

    public RequestInfoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
	Object[] state = this.state;
        IllegalInfoController.doRequestIllegalInfo((IllegalInfoController) state[0], (JoinPoint) state[1]);
		return null;
    }
}
