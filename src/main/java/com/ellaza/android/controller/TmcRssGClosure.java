package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doDefaultTMCRssAboutDialogClosed with state {controller, JoinPoint}; run ignores its own args.
 */
public class TmcRssGClosure extends AroundClosure {
    public TmcRssGClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doDefaultTMCRssAboutDialogClosed((TMCRssController) state[0],(JoinPoint)state[1]);
        return null;
    }
}
