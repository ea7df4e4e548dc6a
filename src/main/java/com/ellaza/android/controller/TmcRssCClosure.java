package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doSimulateStageRouteInfo with state {controller, JoinPoint}; run ignores its own args.
 */
public class TmcRssCClosure extends AroundClosure {
    public TmcRssCClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doSimulateStageRouteInfo((TMCRssController) state[0],(JoinPoint) state[1]);
        return null;
    }
}
