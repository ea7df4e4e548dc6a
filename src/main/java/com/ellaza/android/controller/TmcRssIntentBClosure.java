package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doToRouteBrowseViewer with state {controller, Intent, JoinPoint}; the Intent cast selects
 * that overload of doToRouteBrowseViewer.
 */
public class TmcRssIntentBClosure extends AroundClosure{
    public TmcRssIntentBClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doToRouteBrowseViewer((TMCRssController) state[0],(Intent) state[1],(JoinPoint) state[2]);
        return null;
    }
}
