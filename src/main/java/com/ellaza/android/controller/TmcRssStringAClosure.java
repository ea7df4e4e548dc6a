package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doDelete with state {controller, String, JoinPoint}; run ignores its own args.
 */
public class TmcRssStringAClosure extends AroundClosure{
    public TmcRssStringAClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doDelete((TMCRssController) state[0],(String) state[1],(JoinPoint) state[2]);
        return null;
    }
}
