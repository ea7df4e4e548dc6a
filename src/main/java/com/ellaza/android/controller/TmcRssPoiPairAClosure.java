package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doToRouteBrowseViewer with state {controller, Poi, Poi, JoinPoint}; the two Poi values are
 * passed in stored order.
 */
public class TmcRssPoiPairAClosure extends AroundClosure {
    public TmcRssPoiPairAClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doToRouteBrowseViewer((TMCRssController) state[0],(Poi) state[1],(Poi) state[2],(JoinPoint) state[3]);
        return null;
    }
}
