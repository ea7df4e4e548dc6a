package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doNormalEnter with state {controller, JoinPoint}; run ignores its own args.
 */
public class TmcRssEClosure extends AroundClosure {
    public TmcRssEClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doNormalEnter((TMCRssController) state[0],(JoinPoint)state[1]);
        return null;
    }
}
