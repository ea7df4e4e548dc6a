package com.ellaza.android.controller;

import com.ellaza.android.bean.AConfig;
import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doToRouteBrowseViewer with state {controller, Poi, Poi, AConfig.Operation, JoinPoint};
 * another order fails with ClassCastException at the casts.
 */
public class TmcRssPoiOperationClosure extends AroundClosure {
    public TmcRssPoiOperationClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doToRouteBrowseViewer((TMCRssController) state[0],(Poi) state[1],
                (Poi) state[2],(AConfig.Operation) state[3],(JoinPoint) state[4]);
        return null;
    }
}
