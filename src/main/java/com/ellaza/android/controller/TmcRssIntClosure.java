package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Calls TMCRssController.doSendEvent with state {controller, Integer, JoinPoint}; the Integer is unboxed to
 * int first.
 */
public class TmcRssIntClosure extends AroundClosure {
    public TmcRssIntClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doSendEvent((TMCRssController) state[0],Conversions.intValue(state[1]),(JoinPoint)state[2]);
        return null;
    }
}
