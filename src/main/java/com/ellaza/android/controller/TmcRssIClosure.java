package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doCheckNotiable with state {controller, JoinPoint}; run ignores its own args.
 */
public class TmcRssIClosure extends AroundClosure {
    public TmcRssIClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doCheckNotiable((TMCRssController) state[0],(JoinPoint)state[1]);
        return null;
    }
}
