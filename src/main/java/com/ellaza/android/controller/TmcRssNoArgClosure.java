package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doSimulate with state {controller, JoinPoint}; run ignores its own args.
 */
public class TmcRssNoArgClosure extends AroundClosure {
    public TmcRssNoArgClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doSimulate((TMCRssController) state[0],(JoinPoint)state[1]);
        return null;
    }
}
