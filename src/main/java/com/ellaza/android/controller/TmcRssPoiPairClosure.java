package com.ellaza.android.controller;

import com.ellaza.android.bean.TMCrss.PoiBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doToRouteBrowseViewer with state {controller, PoiBean, PoiBean, JoinPoint}; the two beans are
 * passed in stored order.
 */
public class TmcRssPoiPairClosure extends AroundClosure {
    public TmcRssPoiPairClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doToRouteBrowseViewer((TMCRssController) state[0],(PoiBean) state[1],(PoiBean) state[2],(JoinPoint) state[3]);
        return null;
    }
}
