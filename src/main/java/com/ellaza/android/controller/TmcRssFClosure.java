package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doNotiAboutDialogClosed with state {controller, JoinPoint}; run ignores its own args.
 */
public class TmcRssFClosure extends AroundClosure {
    public TmcRssFClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doNotiAboutDialogClosed((TMCRssController) state[0],(JoinPoint)state[1]);
        return null;
    }
}
