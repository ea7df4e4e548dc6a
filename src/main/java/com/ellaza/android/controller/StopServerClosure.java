package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State order is controller, then JoinPoint, matching stopServer; returns null because the method
 * is void.
 */
public class StopServerClosure extends AroundClosure {
    public StopServerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] paramsOrig = this.state;
        TransportServerController.doStopServer((com.ellaza.android.controller.TransportServerController) paramsOrig[0],
                                               (JoinPoint) paramsOrig[1]);
        return null;
    }
}
