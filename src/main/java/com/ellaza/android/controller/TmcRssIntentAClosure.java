/*
 * Holds the receiver, Intent and JoinPoint so around advice can later run
 * TMCRssController.doStageRouteInfo. run ignores its own args and always returns null.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doStageRouteInfo with state {controller, Intent, JoinPoint}.
 */
public class TmcRssIntentAClosure extends AroundClosure {
    public TmcRssIntentAClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doStageRouteInfo((TMCRssController) state[0],(Intent)state[1],(JoinPoint)state[2]);
        return null;
    }
}
